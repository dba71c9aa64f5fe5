/*
 * Shows the final screen of password recovery. Tapping find_back_tv calls finish, and the
 * overridden finish also closes FindPasswordActivity through ActivityStack. As a result, any path
 * that ends this screen by calling finish removes the recovery form as well.
 */
package com.garlaren.cnbuyers.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.stack.ActivityStack;
import com.garlaren.cnbuyers.widgit.StatusBarUtil;

public class FindPasswordSuccessActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_password_success_activity);
    }


    @Override
    public void initData() {

    }

    @Override
    public void initContent() {

    }

    @Override
    public void initView() {
        setTitleText("找回密码");
        StatusBarUtil.setStatusBarDarkMode(this, true);
        ((TextView) findViewById(R.id.find_back_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initListener() {

    }

    @Override
    public void finish() {
        // FindPasswordActivity is closed first, and then this activity finishes itself.
        ActivityStack.finishActivity(FindPasswordActivity.class);
        super.finish();
    }
}
