/*
 * Lets the user rebind the account to a new mobile number. It shows the stored number and requests
 * a verification code for it while a one-second countdown runs on the code button. On confirm it
 * posts the stored number, the typed new number and the typed code to the update endpoint. The
 * countdown state lives in huoqutime and is driven by message 1 on mHandler, which both the code
 * request and its failure callback touch. On a "200" reply the new number replaces userPhone in
 * shared preferences and the activity closes with result code 100.
 */
package com.garlaren.cnbuyers.mine.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.utils.SharedPreferencesUtil;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;
import com.garlaren.cnbuyers.zzbean.ResponseResult;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/***
 * 重新绑定手机号
 */
public class ChangePhoneActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Code the user types after requesting it; sent as the "result" field when confirming.
	 */
	@ViewInject(R.id.input_verify_code)
	private EditText mEtInputVerifyCode;

	/**
	 * Serves as both the request button and the countdown display; its text and clickable state
	 * are changed by mHandler and by the failure path of the code request.
	 */
	@ViewInject(R.id.get_verify_code)
	private TextView mGetVerifyCode; // 获取验证码上面的提示文字

	/**
	 * New number to bind; it is read only on confirm and sent as "phoneMob".
	 */
	@ViewInject(R.id.phone_value)
	private EditText mEtPhone; // 手机号输入框

	@ViewInject(R.id.btn_confirm_bind)
	private TextView btn_confirm_bind;

	@ViewInject(R.id.current_bind_phone)
	private TextView current_bind_phone;

	private String VerCode = "123456";

	/**
	 * Seconds left in the countdown; reset to 60 whenever the countdown ends or the code request
	 * fails, so each new run starts from 60.
	 */
	private int huoqutime = 60;

	/**
	 * Currently bound number read from preferences; used both as the "mobile" field on confirm and
	 * as the number the code is requested for.
	 */
	private String phone;

	@Override
	public void addViewIntoContent() {
		View mainView = View.inflate(this, R.layout.activity_changebind_phone,
				null);
		mBaseContent.addView(mainView);
		ViewUtils.inject(this);
		setLeftDrawable(R.drawable.common_back);
		setTitle(R.string.regist_changebind_phone);
		
		   // Falls back to an empty string when nothing is stored, so the label stays blank and a
		   // code request would send an empty phoneMob.
		   phone = SharedPreferencesUtil.getInstance(
				getApplicationContext()).getString("userPhone", "");
		   current_bind_phone.setText(phone);
	}

	@OnClick({ 2131427726, 2131427512, 2131427468, 2131427514, 2131427475, 2131427445 })
	public void onClick(View v) {
		Intent intent = new Intent();
		// Only the back image, the confirm button and the code button have cases; any other
		// registered id reaches default and does nothing.
		switch (v.getId()) {
		case R.id.left_image:
			finish();
			break;
		case R.id.btn_confirm_bind: // 确认绑定新手机号
			clickSureBindPhone();
			break;
		case R.id.get_verify_code: // 获取验证码
			getRegisterCode();
			break;
		default:
			break;
		}
	}

	/**
	 * Both inputs are checked locally before any request is sent; with both empty only the number
	 * prompt appears, and trimming makes whitespace-only input count as empty.
	 */
	private void clickSureBindPhone() {

		String phoneMob = mEtPhone.getText().toString().trim();

		String verCode = mEtInputVerifyCode.getText().toString().trim();

		if (phoneMob.equals("")) {
			Toast.makeText(getApplicationContext(), "请输入新的绑定手机号", Toast.LENGTH_SHORT).show();
			return;
		}

		if (verCode.equals("")) {
			Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		// An empty string is sent as the userId when none is stored.
		String userId = SharedPreferencesUtil
				.getInstance(getApplicationContext()).getString("userId", "");
		HttpUtils http = new HttpUtils();
		RequestParams para = new RequestParams();
		para.addBodyParameter("userId", userId);
		// "mobile" carries the old number from preferences, while "phoneMob" below carries the new
		// one from the input.
		para.addBodyParameter("mobile", phone);
		
		para.addBodyParameter("phoneMob", phoneMob);
		para.addBodyParameter("result", verCode);
		http.send(HttpRequest.HttpMethod.POST, "http://www.shopapp.example:8099/ShopService/user/updateMob.do", para,new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("重新绑定失败");
						Toast.makeText(getApplicationContext(), "重新绑定失败", Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {

						Gson gson = new Gson();
						ResponseResult response = gson.fromJson(info.result,
								ResponseResult.class);
						// Only the exact string "200" counts as success; any other code shows the
						// server's desc instead.
						if (response.response.equals("200")) {
							

							Toast.makeText(getApplicationContext(), "恭喜您，重新绑定成功", Toast.LENGTH_SHORT).show();
							// 重新绑定手机号成功
							SharedPreferencesUtil.getInstance(getApplicationContext()).putString("userPhone", phoneMob);
							// The caller gets only result code 100 and an empty intent; the new
							// number itself is kept in preferences under userPhone.
							setResult(100, new Intent());
							finish();
						} else {
							Toast.makeText(getApplicationContext(),
									response.desc, 0).show();
						}

					}

				});
	}

	// 获取验证码
	private void getRegisterCode() {

		// Requests the code for the stored current number, not for the one typed into mEtPhone.
		getVerCode(phone);
	}

	private void getVerCode(String phone) {
		// Starts the countdown before the request is sent, so the button is disabled at once and
		// stays disabled while the request is in flight.
		mHandler.sendEmptyMessage(1);
		HttpUtils http = new HttpUtils();
		RequestParams para = new RequestParams();
		para.addBodyParameter("phoneMob", phone);
		http.send(HttpRequest.HttpMethod.POST, "http://www.shopapp.example:8099/ShopService/user/getCode.do", para,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("获取验证码失败");
						Toast.makeText(getApplicationContext(), "获取验证码失败", Toast.LENGTH_SHORT).show();
						// Drops the pending tick to stop the countdown, then puts the button and
						// the counter back in the idle state of 60.
						mHandler.removeMessages(1);
						mGetVerifyCode.setClickable(true);
						mGetVerifyCode.setText("获取验证码");
						huoqutime = 60;

					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {

						Gson gson = new Gson();
						ResponseResult response = gson.fromJson(info.result,
								ResponseResult.class);
						System.out.println(response);
						// Whatever the reply, the countdown keeps running; a non-200 reply only
						// shows desc.
						if (response.response.equals("200")) {
							System.out.println(info.result);

						} else {
							Toast.makeText(getApplicationContext(),
									response.desc, 0).show();
						}

					}

				});
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1: {
				// Each tick shows the current value, decrements it and reposts itself one second
				// later. Starting from 60 it shows "60秒..." down to "1秒...", and the next tick
				// finds 0, re-enables the button and resets the counter to 60.
				if (huoqutime == 0) {
					mGetVerifyCode.setClickable(true);
					mGetVerifyCode.setText("获取验证码");
					huoqutime = 60;
				} else {
					mGetVerifyCode.setClickable(false);
					mGetVerifyCode.setText(huoqutime-- + "秒...");
					mHandler.sendEmptyMessageDelayed(1, 1000);
				}
			}
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
