/*
 * Binds a phone number to an account, either for a user who is already logged in or for a
 * third-party login identified by intent extras. The get-code button checks the number, starts a
 * one-second countdown through mHandler and requests an SMS code. The confirm button validates the
 * input and picks a request according to the "from" extra. On the third-party path, a successful
 * bind stores the response in logonResult; regisHX then creates a chat account on a worker thread,
 * loginHX signs in, and startMain saves user fields from logonResult and opens MainActivity, so
 * that order must hold.
 */
package com.garlaren.cnbuyers.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.main.MainActivity;
import com.garlaren.cnbuyers.utils.ResourcesUtil;
import com.garlaren.cnbuyers.utils.SharedPreferencesUtil;
import com.garlaren.cnbuyers.utils.ToastUtil;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;
import com.garlaren.cnbuyers.zzbean.LogonResult;
import com.garlaren.cnbuyers.zzbean.ResponseResult;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 用户绑定手机号
 * 
 */
public class BindPhoneActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.phone_value)
	private EditText mEtPhone; // 输入手机号
	/**
	 * Despite its id, this field holds the password: it is checked for 6 to 16 characters and sent
	 * both as the bind password and as the chat account password.
	 */
	@ViewInject(R.id.input_verify_code)
	private EditText mEtInputVerifyCode; // 输入密码
	/**
	 * The SMS verification code typed by the user, sent as the result parameter in either bind
	 * request.
	 */
	@ViewInject(R.id.input_verify_code1)
	private EditText input_verify_code; // 输入验证码

	@ViewInject(R.id.get_code)
	private TextView mGetVerifyCode; // 获取验证码

	@ViewInject(R.id.btn_confirm_bind)
	private TextView btn_confirm_bind; // 确认绑定
	private String VerCode = "";
	/**
	 * Seconds left in the resend countdown; mHandler shows it, counts it down, and resets it to 60
	 * when it reaches zero.
	 */
	private int huoqutime = 60;
	/**
	 * Set only by bind's success callback and read by startMain, so it must be filled before the
	 * chat login succeeds.
	 */
	private LogonResult logonResult;// 返回实体

	@Override
	public void addViewIntoContent() {
		// The layout is added to the base content before ViewUtils.inject so that the annotated
		// fields can be found in the view hierarchy.
		View contentView = View.inflate(this, R.layout.activity_bind_phone, null);
		mBaseContent.addView(contentView);
		ViewUtils.inject(this);
		setLeftDrawable(R.drawable.common_back);
		setTitle(R.string.regist_bind_phone);
	}

	@OnClick({ 2131427475, 2131427512, 2131427441, 2131427514, 2131427445 })
	@Override
	public void onClick(View v) {
		Intent it = new Intent();
		// Handles only the back image, the get-code button and the confirm button; any other id
		// falls through with no action.
		switch (v.getId()) {
		case R.id.left_image:
			finish();
			break;
		case R.id.get_code:
			String phoneValue = mEtPhone.getText().toString().trim();

			if (TextUtils.isEmpty(phoneValue)) {
				showMsg(ResourcesUtil.getString(R.string.input_phone_num),
						R.string.tip);
			} else if (phoneValue.length() != 11) {
				showMsg(ResourcesUtil.getString(R.string.phone_length),
						R.string.tip);

			} else {

				// The countdown starts before the request, so the button stops taking taps at
				// once, and it keeps running even if the request fails.
				mHandler.sendEmptyMessage(1);
				getVerCode(phoneValue);

			}
			break;
		case R.id.btn_confirm_bind:
			bindPerson();
			break;
		}
	}

	/**
	 * Checks the phone and then the password, showing only the first problem found. A "from" extra
	 * equal to "mine" means a logged-in user; any other value, including a missing extra, takes
	 * the third-party bind.
	 */
	private void bindPerson() {
		String phoneValue = mEtPhone.getText().toString().trim();
		String verCodeValue = mEtInputVerifyCode.getText().toString().trim();
		String phoneCode = input_verify_code.getText().toString().trim();
		if (TextUtils.isEmpty(phoneValue)) {
			showMsg(ResourcesUtil.getString(R.string.input_phone_num),
					R.string.tip);
		} else if (TextUtils.isEmpty(verCodeValue)) {
			Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT)
					.show();
		} else if (verCodeValue.length() > 16 || verCodeValue.length() < 6) {
			Toast.makeText(getApplicationContext(), "输入正确地密码格式（6~s16位数字和字母）",
					Toast.LENGTH_SHORT).show();
		} else {
			if ("mine".equals(getIntent().getStringExtra("from"))) {
				BindPhone(phoneValue, verCodeValue, phoneCode);
			} else {
				bind(phoneValue, verCodeValue, phoneCode);
			}
		}
	}

	/**
	 * 已登录用户绑定手机号
	 */
	private void BindPhone(final String phoneValue, String verCodeValue,
			String phoneCode) {
		// Sends the logged-in user's id from shared preferences together with the new phone and
		// code; on response "200" it stores the phone as userPhone and closes the screen,
		// otherwise it shows the server's desc.
		HttpUtils http = new HttpUtils();
		RequestParams pa = new RequestParams();
		String userId = SharedPreferencesUtil.getInstance(BindPhoneActivity.this).getString("userId", "");
		pa.addBodyParameter("mobile", "");
		pa.addBodyParameter("result", phoneCode);
		pa.addBodyParameter("userId", userId);
		pa.addBodyParameter("phoneMob", phoneValue);
		Log.e("--------", "http://api.shop.example:8099/ShopService/user/updateMob.do?userId="+userId+"&mobile=&phoneMob="+phoneValue);
		http.send(HttpRequest.HttpMethod.POST,
				 "http://api.shop.example:8099/ShopService/user/updateMob.do", pa,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(getApplicationContext(), "绑定失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Gson gson = new Gson();
						ResponseResult result = gson.fromJson(arg0.result,
								ResponseResult.class);
						if (result.response.equals("200")) {
							ToastUtil.showToast(getApplicationContext(), "绑定手机号成功！",
									Toast.LENGTH_SHORT);
							SharedPreferencesUtil
									.getInstance(BindPhoneActivity.this)
									.putString("userPhone", phoneValue);
							finish();
						} else {
							ToastUtil.showToast(getApplicationContext(), result.desc,  Toast.LENGTH_SHORT);
						}
					}
				});
	}

	/**
	 * 第三方账号绑定手机号
	 */
	private void bind(final String phoneValue, final String verCodeValue,
			String phoneCode) {
		// Sends the phone, the password, and the openId and type extras passed by the caller; on
		// "200" the parsed result is kept in logonResult for startMain and a chat account is
		// registered.
		HttpUtils http = new HttpUtils();
		String openId = getIntent().getStringExtra("openId");
		String type = getIntent().getStringExtra("type");
		RequestParams pa = new RequestParams();
		pa.addBodyParameter("phoneMob", phoneValue);
		pa.addBodyParameter("password", verCodeValue);
		pa.addBodyParameter("openID", openId);
		pa.addBodyParameter("type", type);
		pa.addBodyParameter("result", phoneCode);
		http.send(HttpRequest.HttpMethod.POST, "http://api.shop.example:8099/ShopService/user/bind.do", pa,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(getApplicationContext(), "绑定失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Gson gson = new Gson();
						logonResult = gson.fromJson(arg0.result,
								LogonResult.class);
						if (logonResult.response.equals("200")) {
							// The chat user name is the phone returned by the server rather than
							// the typed one, paired with the typed password.
							regisHX(logonResult.data.phoneMob, verCodeValue);

						} else {
							Toast.makeText(getApplicationContext(),
									logonResult.desc, Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
	}

	/**
	 * Account creation is synchronous, so it runs on a new thread; results go back to the UI
	 * thread through runOnUiThread, where work is skipped if the activity is finishing.
	 */
	protected void regisHX(final String phoneValue, final String verCodeValue) {
		new Thread(new Runnable() {
			public void run() {
				// A Looper is prepared on this worker thread so that a Handler can be created for
				// it below.
				if (Looper.myLooper() == null) {
					Looper.prepare();
				}
				try {
					EMChatManager.getInstance().createAccountOnServer(
							phoneValue, verCodeValue);// 同步方法
					runOnUiThread(new Runnable() {
						public void run() {
							if (BindPhoneActivity.this.isFinishing()) {
								return;
							}
							loginHX(phoneValue, verCodeValue);
						}
					});

				} catch (final EaseMobException e) {
					runOnUiThread(new Runnable() {
						public void run() {
							if (Looper.myLooper() == null) {
								Looper.prepare();
							}
							if (BindPhoneActivity.this.isFinishing()) {
								return;
							}
							// 这里要根据错误码进行处理
							if ((-1015) == e.getErrorCode()) {
								loginHX(phoneValue, verCodeValue);
							} else {
								Toast.makeText(getApplicationContext(),
										e.getErrorCode() + "注册失败" + e.getMessage(),
										Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
				// Posting looper.quit before Looper.loop lets the loop run that single message and
				// return, so the thread ends instead of blocking.
				final Looper looper = Looper.myLooper();
				new Handler(looper).post(new Runnable() {
					public void run() {
						looper.quit();
					}
				});
				Looper.loop();
			}
		}).start();
	}

	/**
	 * 登录环信
	 * 
	 * @param phoneValue
	 *            环信注册的用户名
	 * @param verCodeValue
	 *            环信注册的密码
	 */
	private void loginHX(String phoneValue, String verCodeValue) {
		// Signs in to the chat server with the same credentials; only success continues to
		// startMain, and errors are posted to the UI thread before the toast is shown.
		EMChatManager.getInstance().login(phoneValue, verCodeValue,
				new EMCallBack() {// 回调
					@Override
					public void onSuccess() {
						startMain();
					}

					@Override
					public void onProgress(int progress, String status) {
					}

					@Override
					public void onError(final int code, final String error) {
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(),
										code + "登录失败" + error,
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				});
	}

	/**
	 * Saves the user name, phone, password and id from logonResult and sets islogin, then opens
	 * MainActivity with fromPage set to paysuccess; this activity is not finished here.
	 */
	private void startMain() {
		SharedPreferencesUtil.getInstance(BindPhoneActivity.this).putString(
				"userName", logonResult.data.userName);
		SharedPreferencesUtil.getInstance(BindPhoneActivity.this).putString(
				"userPhone", logonResult.data.phoneMob);
		SharedPreferencesUtil.getInstance(BindPhoneActivity.this).putString(
				"userPwd", logonResult.data.password);
		SharedPreferencesUtil.getInstance(BindPhoneActivity.this).putString(
				"userId", logonResult.data.userId);
		SharedPreferencesUtil.getInstance(BindPhoneActivity.this).putBoolean(
				"islogin", true);

		Intent inent = new Intent(BindPhoneActivity.this, MainActivity.class);
		inent.putExtra("fromPage", "paysuccess");
		startActivity(inent);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each message 1 shows the current seconds, decrements them and schedules the next
			// message one second later. Starting from 60, the label runs from 60秒 down to 1秒, and
			// the following message, at zero, makes the button clickable again, restores its text
			// and resets the count to 60.
			switch (msg.what) {
			case 1:
				if (huoqutime == 0) {
					mGetVerifyCode.setClickable(true);
					mGetVerifyCode.setText("获取验证码");
					huoqutime = 60;

				} else {
					mGetVerifyCode.setClickable(false);
					mGetVerifyCode.setText(new StringBuilder(String
							.valueOf(huoqutime--)) + "秒");
					mHandler.sendEmptyMessageDelayed(1, 1000);
				}
				break;

			}
		}
	};

	// 获取验证码
	private void getVerCode(final String tel) {
		// Asks the server to send a code to the given number; success only prints the raw
		// response, and failure shows a toast with the exception code without stopping the
		// countdown.
		HttpUtils http = new HttpUtils();
		RequestParams pa = new RequestParams();
		pa.addBodyParameter("phoneMob", tel);
		http.send(HttpRequest.HttpMethod.POST,
				 "http://api.shop.example:8099/ShopService/user/getCode.do", pa,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(getApplicationContext(),
								"请求验证失败" + arg0.getExceptionCode(),
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						System.out.println("arg0" + arg0.result);

					}
				});

	}

}
