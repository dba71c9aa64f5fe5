/*
 * Shows the account withdrawal screen: addViewIntoContent puts the inflated layout into the base
 * activity's content area, injects the annotated views and then calls loadData, which opens a
 * progress dialog and closes it from a worker thread about two seconds later. Tapping the
 * withdrawal-account row creates a ChooseParametersDialog bound to the withdrawal-way text and
 * image. That dialog field is the state shared with onActivityResult: when another activity
 * returns RESULT_OK, its account type and account extras become a new item in the same dialog,
 * which is shown again.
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
 * 账户里提现界面
 * 
 */
public class AccountWithdrawMoneyActivity extends BaseActivity {
	
	@ViewInject(R.id.iv_withdraw_img)
	private ImageView iv_withdraw_img;
	@ViewInject(R.id.tv_withdraw_way)
	private TextView tv_withdraw_way;
	public static final int REQUEST_ADD_ACCOUNT = 1 << 0;

	private ChooseParametersDialog dialog;

	@Override
	public void addViewIntoContent() {
		View mainView = View.inflate(this,
				R.layout.activity_account_withdraw_money, null);
		mHeadLayout.setVisibility(View.VISIBLE);
		setLeftDrawable(R.drawable.back_selector);
		setTitle(R.string.withdraw_money);
		mBaseContent.addView(mainView);
		// Injection has to come after addView, because the annotated views live in the layout just
		// added.
		ViewUtils.inject(this);
		loadData();
	}

	/**
	 * 显示加载进度，2秒后关闭
	 */
	public void loadData() {
		showProgressDialog();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				closeProgressDialog();
			}
		}).start();
		
	}

	@Override
	@OnClick(value = { R.id.left_image, R.id.rl_withdraw_account })
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rl_withdraw_account:
			dialog = new ChooseParametersDialog(this);
			dialog.show();
			dialog.showWithdrawAccountDialog(tv_withdraw_way, tv_withdraw_way, iv_withdraw_img);
			break;
		case R.id.left_image:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && dialog != null) {
			String accountType = data.getStringExtra("accountType");
			String account = data.getStringExtra("account");
			dialog.addAccountItem(accountType, account);
			dialog.show();
		}
	}
}
