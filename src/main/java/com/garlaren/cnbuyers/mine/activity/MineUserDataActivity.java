/*
 * Shows the user's profile and links to the phone, password and address screens.
 * addViewIntoContent fills the name from shared preferences and calls showCurrentPhone. The phone
 * row opens BindPhoneActivity when no phone is stored and ChangePhoneActivity otherwise, both for
 * a result with request code 100. onActivityResult re-runs showCurrentPhone when the returned
 * result code is 100, so the label follows a bind or change.
 */
package com.garlaren.cnbuyers.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.account.BindPhoneActivity;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.utils.SharedPreferencesUtil;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;

public class MineUserDataActivity extends BaseActivity {
	
	@ViewInject(R.id.tv_account_security)
	private TextView mTvAccountSecurity;
	@ViewInject(R.id.tv_address)
	private TextView mTvAddress;
	@ViewInject(R.id.tv_username)
	private TextView tv_username;
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;
	
	@Override
	public void addViewIntoContent() {
		View mainView = View.inflate(this, R.layout.activity_mine_user_data, null);
		mHeadLayout.setVisibility(View.VISIBLE);
		setLeftDrawable(R.drawable.back_selector);
		setTitle(R.string.mine_user_data);
		mBaseContent.addView(mainView);
		ViewUtils.inject(this);
		showCurrentPhone();
		tv_username.setText(SharedPreferencesUtil.getInstance(getApplicationContext()).getString("userName", ""));
		
	}

	/**
	 * A stored phone that is empty, which is also the default when the key is missing, shows a
	 * prompt to bind one; otherwise the stored number is shown.
	 */
	public void showCurrentPhone() {
		String phone = SharedPreferencesUtil.getInstance(getApplicationContext()).getString("userPhone", "");
		if(SharedPreferencesUtil.getInstance(this).getString("userPhone", "").equals("")){
			tv_phone.setText("请绑定手机号");
			
		}else{
			tv_phone.setText(phone);
		}
		
	}
	
	@Override
	@OnClick({R.id.left_image,R.id.rl_address_content,R.id.rl_account_security_content,R.id.rl_account_security,R.id.tv_account_security,R.id.rl_phone})
	public void onClick(View v) {
		Intent intent =new Intent();
		switch (v.getId()) {
		case R.id.left_image:
			finish();
			break;
		
		case R.id.rl_phone:
			if(SharedPreferencesUtil.getInstance(this).getString("userPhone", "").equals("")){
				tv_phone.setText("请绑定手机号");
				// Passes from=mine to the bind screen.
				intent.putExtra("from", "mine");
				intent.setClass(this, BindPhoneActivity.class);
			}else{
				intent.setClass(this, ChangePhoneActivity.class);
			}
			startActivityForResult(intent, 100);
			break;
		case R.id.rl_account_security_content:
			intent.setClass(this, ChangePasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_address_content:
			intent.setClass(this, MineAddressActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The refresh depends on the result code alone, so any screen returning 100 triggers it.
		if(resultCode==100){
			showCurrentPhone();
		}
	}
	
}
