/*
 * Shows the account security screen, with the stored user phone number, and opens the
 * change-password or change-phone screen when its row is tapped. initListeners uses the two
 * layouts found in initViews, so initViews must run first or setting the listeners fails on null
 * fields.
 */
package com.garlaren.cnbuyers.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.utils.UserPrefs;
import com.garlaren.cnbuyers.widgit.StatusBarUtil;

/**
 * 账户安全界面
 */
public class AccountSecurityActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout changePasswordLayout;
    private RelativeLayout changePhoneLayout;
    private TextView securityText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_security_layout);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        StatusBarUtil.setStatusBarDarkMode(this, true);
        changePasswordLayout = (RelativeLayout) findView(R.id.change_password_ly);
        changePhoneLayout = (RelativeLayout) findView(R.id.change_phone_number_ly);
        securityText = (TextView) findView(R.id.user_security_tv);
        // The phone number shown is whatever UserPrefs holds when the views are set up.
        securityText.setText(UserPrefs.getInstance().getUserPhone());
    }

    @Override
    public void initTitle() {
        setTitleText("账户安全");
    }

    @Override
    public void initListeners() {
        changePasswordLayout.setOnClickListener(this);
        changePhoneLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both rows share this listener and are told apart by view id; any other id falls through
        // with no effect.
        switch (v.getId()) {
            case R.id.change_password_ly:
                //修改密码
                startActivity(new Intent(this, ChangeLoginPasswordActivity.class));
                break;
            case R.id.change_phone_number_ly:
                //修改新手机号码
                startActivity(new Intent(this, ChangeMobilePhoneActivity.class));
                break;
            default:
                break;
        }

    }


}
