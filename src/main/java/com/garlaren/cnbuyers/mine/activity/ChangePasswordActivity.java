/*
 * Lets the signed-in user change the password. Tapping the sure button calls judgeInput, which
 * reads and trims the three password fields into oldPass and newPass and toasts the first rule
 * broken. Only when it returns true does clickSureModifyPassword post the user id from shared
 * preferences with the old and new passwords. The reply is mapped onto ResponseResult: "200" shows
 * a success message and closes the screen, any other response shows its desc, and a network
 * failure shows a retry message.
 */
package com.garlaren.cnbuyers.mine.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.utils.SharedPreferencesUtil;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;
import com.garlaren.cnbuyers.widget.EditTextDel;
import com.garlaren.cnbuyers.zzbean.ResponseResult;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 编辑更改密码界面
 *	
 */
public class ChangePasswordActivity extends BaseActivity {
	
	@ViewInject(R.id.et_old_pwd)
	private EditTextDel et_old_pwd;
	@ViewInject(R.id.et_new_pwd)
	private EditTextDel et_new_pwd;
	@ViewInject(R.id.et_new_pwd_again)
	private EditTextDel et_new_pwd_again;
	@ViewInject(R.id.main_content)
	private LinearLayout mMainContent;
	@ViewInject(R.id.sure)
	private TextView sure;

	/**
	 * Filled by judgeInput and read when the request is built, so judgeInput must run first.
	 */
	private String oldPass;
	private String newPass;

	@Override
	public void addViewIntoContent() {
        View mainView = View.inflate(this, R.layout.activity_changee_password, null);
        mHeadLayout.setVisibility(View.VISIBLE);
        setLeftDrawable(R.drawable.back_selector);
        mTvRight.setBackgroundResource(R.drawable.common_black_bg_corner);
        setTitle(R.string.account_security_change);
        mBaseContent.addView(mainView);
        ViewUtils.inject(this);
	}

	@Override
	@OnClick(value = { R.id.left_image, R.id.tv_right, R.id.sure })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure:
			clickSureModifyPassword();
			break;
		case R.id.left_image:
			finish();
			break;
		}
	}

	/**
	 * 点击确定按钮 ，修改密码
	 */
	private void clickSureModifyPassword() {
		
		boolean flag=judgeInput();
		if(flag){
			String userId = SharedPreferencesUtil.getInstance(getApplicationContext()).getString("userId", "");
			HttpUtils http = new HttpUtils();
			RequestParams pa = new RequestParams();
			pa.addBodyParameter("userId", userId);
			pa.addBodyParameter("password", oldPass);
			// The keys password and Newpassword are sent exactly as spelled here, with the old
			// value under password.
			pa.addBodyParameter("Newpassword", newPass);
			
			http.send(HttpRequest.HttpMethod.POST, "http://api.example:8099/ShopService/user/updatePassword.do", pa, new RequestCallBack<String>() {
				
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Toast.makeText(getApplicationContext(), "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
					
					
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					
				
					Gson gson = new Gson();
					ResponseResult response = gson.fromJson(arg0.result, ResponseResult.class);
					if(response.response.equals("200")){
						Toast.makeText(getApplicationContext(), "恭喜您，修改密码成功", Toast.LENGTH_LONG).show();
						finish();
						
					}else{
						Toast.makeText(getApplicationContext(), response.desc, Toast.LENGTH_SHORT).show();
					}
					
					
					
				}
			});
			
		}
		
		
	}

	/**
	 * 判断输入 
	 * @return 输入的是否符合标准
	 */
	private boolean judgeInput() {
		
		// Trimming means surrounding spaces are not part of the password; " abc123 " is checked
		// and sent as "abc123".
		oldPass = et_old_pwd.getText().toString().trim();
		newPass = et_new_pwd.getText().toString().trim();
		String newPassAgain = et_new_pwd_again.getText().toString().trim();
		if(oldPass.equals("")){
			Toast.makeText(getApplicationContext(), "请输入旧密码", Toast.LENGTH_SHORT).show();
			return false;
		}else if(newPass.length()<6||newPass.length()>16){
			Toast.makeText(getApplicationContext(), "请输入6~16位密码", Toast.LENGTH_SHORT).show();
			return false;
		}else if(newPass.equals("")){
			Toast.makeText(getApplicationContext(), "请输入新密码", Toast.LENGTH_SHORT).show();
			return false;
		}else if(!newPass.equals(newPassAgain)){
			Toast.makeText(getApplicationContext(), "两次密码输入不一致，请重新输入", Toast.LENGTH_SHORT).show();
			return false;
		}	
		return true;
	}
}
