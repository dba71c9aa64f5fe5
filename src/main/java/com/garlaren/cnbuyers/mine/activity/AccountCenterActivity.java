/*
 * Wallet hub: each row click starts a separate detail screen, covering balance, frozen amount,
 * recharge, withdrawal, score and coupons. The back icon closes the hub. None of these screens is
 * started for a result, and onActivityResult ignores anything delivered, so the hub never updates
 * its own text views here.
 */
package com.garlaren.cnbuyers.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;

/**
 * <h2>云钱包</h2>
 */
public class AccountCenterActivity extends BaseActivity {
    
    /**
     * Balance, score, coupon and frozen-amount text views; no code shown here writes to them.
     */
    @ViewInject(R.id.tv_account_balance) private TextView tv_account_balance;
    @ViewInject(R.id.tv_account_score) private TextView tv_account_score;
    @ViewInject(R.id.tv_account_coupon) private TextView tv_account_coupon;
    @ViewInject(R.id.tv_frozen_amount) private TextView tv_frozen_amount;
    
    private final int REQUEST_CATEGORY_INFO = 1;
    private static final int CATEGORY_BALANCE = 1;
    private static final int CATEGORY_FROZON_AMOUT = 2;
    private static final int CATEGORY_SCORE = 3;

    @Override
    public void addViewIntoContent() {
        View mainView = View.inflate(this, R.layout.activity_account_center, null);
        mHeadLayout.setVisibility(View.VISIBLE);
        setLeftDrawable(R.drawable.back_selector);
        setTitle(R.string.mine_account);
        mBaseContent.addView(mainView);
        ViewUtils.inject(this);
    }

    @OnClick({R.id.rl_mine_account_balance, R.id.rl_mine_account_recharge,
        R.id.rl_mine_account_balance_get, R.id.rl_mine_account_score, R.id.rl_mine_account_coupon, R.id.rl_mine_frozen_amount, R.id.left_image})
    @Override
    public void onClick(View v) {
        // One intent is created per click, and each case sets its target class before starting it.
        Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.rl_mine_account_balance:
            intent.setClass(this, AccountBalanceActivity.class);
            startActivity(intent);
            break;
        case R.id.rl_mine_frozen_amount:
            intent.setClass(this, AccountFrozenAmountActivity.class);
            startActivity(intent);
            break;
            
        // 充值
        case R.id.rl_mine_account_recharge:
            intent.setClass(this, AccountRechargeActivity.class);
            startActivity(intent);
            break;
            
        // 提现
        case R.id.rl_mine_account_balance_get:
            intent.setClass(this, AccountWithdrawMoneyActivity.class);
            startActivity(intent);
            break;
            
        case R.id.rl_mine_account_score:
            intent.setClass(this, AccountScoreActivity.class);
            startActivity(intent);
            break;
        case R.id.rl_mine_account_coupon:
            intent.setClass(AccountCenterActivity.this, MineCouponActivity.class);
            startActivity(intent);
            break;
        // The back icon closes the hub and returns to the previous screen.
        case R.id.left_image:
            finish();
            break;
        }
    }
    
    /**
     * Ignores every result and does not call the base implementation.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
