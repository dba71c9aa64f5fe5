/*
 * Collects a phone number, a verification code and a password entered twice, checks them locally,
 * and posts them to the shop service to create an account. Tapping the code button validates the
 * phone, starts a 60-second countdown on mHandler and asks the server to send a code. A reply
 * other than "200" ends the countdown early. The register button runs goNext's checks and then
 * regist, which on success hands the phone and password back to the caller through setResult and
 * closes the page. huoqutime is the countdown state shared by the handler and the code request's
 * callback.
 */
package com.garlaren.cnbuyers.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.base.BaseBusiness;
import com.garlaren.cnbuyers.consts.SystemConsts;
import com.garlaren.cnbuyers.ui.LoginActivity;
import com.garlaren.cnbuyers.utils.ResourcesUtil;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;
import com.garlaren.cnbuyers.zzbean.RegisterResult;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 填写注册信息页面
 * 
 */
public class RegistActivity extends BaseActivity {

	public static final String PHONE_KEY = "phoneKey";
	public static final String PHONE_PWD = "phonePwd";

	@ViewInject(R.id.phone_value)
	private EditText mEtPhone;

	@ViewInject(R.id.input_verify_code)
	private EditText mEtVerifyCode;

	@ViewInject(R.id.phone_password_value)
	private EditText mEtPwd;

	@ViewInject(R.id.phone_password_value_again)
	private EditText mEtPwdAgain;

	@ViewInject(R.id.regist_get_verify_code)
	private TextView mGetVerifyCode;

	@Override
	public void addViewIntoContent() {
		View view = View.inflate(this, R.layout.activity_regist, null);
		mBaseContent.addView(view);
		// Runs after the inflated layout is added to mBaseContent, so the annotated ids are in the
		// content tree when the fields are bound.
		ViewUtils.inject(this);
		setLeftDrawable(R.drawable.common_back);
		setTitle(R.string.regist_login_regist);
	}

	@OnClick({ R.id.left_image, R.id.regist_get_verify_code, R.id.btn_regist })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.left_image:
			// Finishes this page and then starts LoginActivity, so leaving registration always
			// lands on the login screen.
			finish();
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			break;

		case R.id.regist_get_verify_code:
			getRegisterCode();
			break;

		case R.id.btn_regist:
			goNext();
			break;
		}
	}

	/**
	 * 获取验证码的验证： 输入不能为空，11位数字，号码格式正确
	 */
	private void getRegisterCode() {
		String phone = mEtPhone.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			showMsg(ResourcesUtil.getString(R.string.input_phone_num),
					R.string.tip);
		} else if (phone.length() != 11) {
			showMsg(ResourcesUtil.getString(R.string.phone_length),
					R.string.tip);
		} else if (!BaseBusiness.checkPhoneNum(phone)) {
			showMsg(ResourcesUtil
					.getString(R.string.input_right_phone_num),
					R.string.tip);
		} else {
			// The countdown starts before the request is sent and whatever its outcome; with
			// huoqutime at 60 the button shows "60秒" at once.
			mHandler.sendEmptyMessage(1);
			getVerCode(phone);
		}
	}

	private void getVerCode(String phone) {
		HttpUtils http = new HttpUtils();
		RequestParams pa = new RequestParams();
		pa.addBodyParameter("phoneMob", phone);
		http.send(HttpRequest.HttpMethod.POST,
				"http://www.shop-service.example:8099/ShopService/user/getCode.do", pa,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A transport failure only shows a toast with the exception code; the
						// countdown keeps running until it reaches zero.
						Toast.makeText(getApplicationContext(),
								"请求验证失败" + arg0.getExceptionCode(),
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						System.out.println("arg0" + arg0.result);
						RegisterResult result = new Gson().fromJson(arg0.result,
								RegisterResult.class);
						// Gson yields null for an empty body, and that case is skipped; any
						// response code other than "200" stops the countdown early.
						if (result != null && !"200".equals(result.response)) {
							Toast.makeText(getApplicationContext(),
									"请求验证失败" + result.desc, Toast.LENGTH_SHORT).show();
							// Drops the pending tick, then sets huoqutime to 0 so the message sent
							// next takes the reset branch: the button is re-enabled at once and
							// the counter goes back to 60.
							mHandler.removeMessages(1);
							huoqutime = 0;
							mHandler.sendEmptyMessage(1);
						}
					}
				});
	}

	/**
	 * 点击下一步的各种验证：验证码，手机号码，密码格式是否正确
	 */
	private void goNext() {
		// Checks run in this order and stop at the first failure: phone empty, phone format, code
		// empty, each password empty, length, equality; there is no separate 11-digit check here
		// as in getRegisterCode.
		String code = mEtVerifyCode.getText().toString().trim();
		String phone = mEtPhone.getText().toString().trim();
		String password = mEtPwd.getText().toString().trim();
		String passwordAgain = mEtPwdAgain.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			showMsg(ResourcesUtil.getString(R.string.input_phone_num),
					R.string.tip);
		} else if (!BaseBusiness.checkPhoneNum(phone)) {
			showMsg(ResourcesUtil
					.getString(R.string.input_right_phone_num),
					R.string.tip);
		} else if (TextUtils.isEmpty(code)) {
			showMsg(ResourcesUtil.getString(R.string.insert_identifying_code),
					R.string.tip);
		} else if (TextUtils.isEmpty(password)) {
			showMsg(ResourcesUtil.getString(R.string.register_please_input_pw),
					R.string.error_tip_title);
		} else if (TextUtils.isEmpty(passwordAgain)) {
			showMsg(ResourcesUtil.getString(R.string.register_please_input_pw_again), R.string.error_tip_title);
		} else if(password.length() < SystemConsts.MIX_PWD_LENGTH || password.length() > SystemConsts.MAX_PWD_LENGTH) {
			showMsg(ResourcesUtil.getString(R.string.register_error_length), R.string.error_tip_title);
		} else {
			if(!password.equals(passwordAgain)) {
				showMsg(ResourcesUtil.getString(R.string.register_please_input_pw_equal), R.string.error_tip_title);
			} else {
				regist(phone, password, code);
			}
		}
	}

	/**
	 * 用户注册请求接口
	 */
	private void regist(final String phone, final String password, String verCode) {
		HttpUtils http = new HttpUtils();
		RequestParams pa = new RequestParams();
		pa.addBodyParameter("phoneMob", phone);
		pa.addBodyParameter("result", verCode);
		pa.addBodyParameter("password", password);
		http.send(HttpRequest.HttpMethod.POST,
				"http://www.shop-service.example:8099/ShopService/user/register.do", pa,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(getApplicationContext(),
								"注册失败" + arg0.getExceptionCode(),
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Gson gson = new Gson();
						RegisterResult result = gson.fromJson(arg0.result,
								RegisterResult.class);
						// On "200" the phone and password go back to the starting activity with
						// result code 100 and the page finishes; any other code shows the server's
						// desc and leaves the form filled in.
						if (result.response.equals("200")) {
							Toast.makeText(getApplicationContext(), "恭喜您注册成功",
									Toast.LENGTH_SHORT).show();
							Intent intent = new Intent();
							intent.putExtra("userphone", phone);
							intent.putExtra("password", password);
							setResult(100,intent);
							finish();
						} else {
							Toast.makeText(getApplicationContext(),
									result.desc, Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Seconds left in the code countdown; 60 when idle.
	 */
	private int huoqutime = 60;
	/**
	 * The anonymous Handler holds a reference to this activity, and the lint warning for that is
	 * suppressed; onDestroy empties its queue.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (huoqutime == 0) {
					mGetVerifyCode.setClickable(true);
					mGetVerifyCode.setText("获取验证码");
					huoqutime = 60;
				} else {
					mGetVerifyCode.setClickable(false);
					// Shows the value before decrementing, so a run from 60 displays 60秒 down to
					// 1秒, and the 61st message, about a minute in, finds 0 and resets. Disabling
					// the button keeps a second tap from starting a parallel chain of ticks.
					mGetVerifyCode.setText(huoqutime-- + "秒");
					mHandler.sendEmptyMessageDelayed(1, 1000);
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Removes every pending tick so no message touches the views or reschedules itself after
		// the activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
