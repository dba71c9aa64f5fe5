/*
 * Recharge screen. Tapping the account row opens ChooseParametersDialog in its pay-way mode, which
 * writes the chosen method into tv_pay_way and iv_pay_img. The back icon closes the screen.
 */
package com.garlaren.cnbuyers.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.dialog.ChooseParametersDialog;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;

/**
 * <h2>账户充值中心</h2>
 */
public class AccountRechargeActivity extends BaseActivity {
    
    @ViewInject(R.id.tv_pay_way) private TextView tv_pay_way;
    @ViewInject(R.id.iv_pay_img) private ImageView iv_pay_img;

    @Override
    public void addViewIntoContent() {
        View mainView = View.inflate(this, R.layout.activity_account_recharge, null);
        mHeadLayout.setVisibility(View.VISIBLE);
        setLeftDrawable(R.drawable.back_selector);
        setTitle(R.string.account_recharge);
        mBaseContent.addView(mainView);
        ViewUtils.inject(this);
        loadData();
    }
    
    /**
     * Shows the progress dialog, then a worker thread waits 2000 ms before closing it; an
     * interrupt only shortens the wait.
     */
    public void loadData() {
        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                closeProgressDialog();
            }
        }).start();
    }

    @OnClick({R.id.rl_recharge_account, R.id.left_image})
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.rl_recharge_account:
            ChooseParametersDialog dialog = new ChooseParametersDialog(AccountRechargeActivity.this);
            dialog.show();
            // Uses showPayWayDialog here, while the add-account screen uses showPayTypeDialog on
            // the same pair of views.
            dialog.showPayWayDialog(tv_pay_way, iv_pay_img);
            break;
        case R.id.left_image:
            finish();
            break;
        }
    }
}
