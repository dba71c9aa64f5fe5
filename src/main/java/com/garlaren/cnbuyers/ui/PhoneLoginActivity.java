/*
 * Runs a phone-number login screen with two forms: an SMS code plus an image captcha, or a
 * password. The two forms swap by toggling the visibility of two layouts. Input watchers enable or
 * disable the login buttons, and click handlers check the fields before calling requestData with
 * an integer tag: 0 asks for an SMS code, 1 logs in by code, 2 logs in by password and 3 loads the
 * captcha image. A successful code request stores the returned r_c in requestCode for the later
 * code login and starts a 60-second countdown that onDestroy cancels. Both login paths close
 * LoginActivity, copy the position extra onto the returned user and pass the response to
 * LoginHelper.
 */
package com.garlaren.cnbuyers.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.stack.ActivityStack;
import com.garlaren.cnbuyers.network.CommonResponseListener;
import com.garlaren.cnbuyers.network.JsonRequest;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.bean.GetCodeBean;
import com.garlaren.cnbuyers.bean.PhoneLoginBean;
import com.garlaren.cnbuyers.utils.StringUtils;
import com.garlaren.cnbuyers.utils.DeviceIdUtils;
import com.garlaren.cnbuyers.utils.LogUtils;
import com.garlaren.cnbuyers.utils.LoginHelper;
import com.garlaren.cnbuyers.widgit.StatusBarUtil;
import com.rengwuxian.materialedittext.MaterialEditText;

public class PhoneLoginActivity extends BaseActivity {

    private MaterialEditText phoneEdit;
    private ImageView clearPhoneIv;
    private MaterialEditText smsCodeEdit;
    private MaterialEditText imageCodeEdit;
    private TextView getSmsCodeTv;
    private TextView usePasswordLoginTv;
    private LinearLayout smsLayout;
    private LinearLayout passwordLayout;
    private TextView useSmsLoginTv;
    private TextView smsLoginTv;
    /**
     * Holds the r_c value from the latest successful get-code response. It stays null until one
     * arrives, and in that case the code login omits the r_c parameter.
     */
    private String requestCode;
    private String pendingText;
    private ImageView clearSmsIv;
    private MaterialEditText passwordEdit;
    private ImageView showPasswordIv;
    private ImageView hidePasswordIv;
    private TextView passwordLoginTv;
    private TextView forgetPasswordTv;
    /**
     * Taken from the "position" intent extra and written onto the logged-in user's position field
     * before LoginHelper receives the response. A null value leaves the server's value untouched.
     */
    private String position;
    /**
     * The running get-code countdown, or null. It is kept in a field so onDestroy can stop it;
     * otherwise its ticks would keep writing to getSmsCodeTv after the activity is gone.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.phone_login_activity);

        // Loads the captcha image as soon as the screen opens. This must follow setContentView,
        // because the image listener looks up R.id.image_code to display the bitmap.
        requestData(3);
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy stops any pending onTick or onFinish callback from
        // touching views of a destroyed activity.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    public void readIntentExtras() {
        // The extra is read twice so that an absent extra leaves position at its current value
        // rather than overwriting it with null.
        if (getIntent().getStringExtra("position") != null) {
            position = getIntent().getStringExtra("position");
        }
    }

    @Override
    public void bindViews() {
        StatusBarUtil.setStatusBarDarkMode(this, true);

        phoneEdit = (MaterialEditText) findViewById(R.id.phone_number_ed);
        clearPhoneIv = (ImageView) findViewById(R.id.clear_iv);
        clearSmsIv = (ImageView) findViewById(R.id.sms_clear_iv);
        smsCodeEdit = (MaterialEditText) findViewById(R.id.sms_code_ed);
        getSmsCodeTv = (TextView) findViewById(R.id.get_sms_code);
        usePasswordLoginTv = (TextView) findViewById(R.id.use_password_login_tv);
        smsLoginTv = (TextView) findViewById(R.id.sms_login_tv);
        smsLayout = (LinearLayout) findViewById(R.id.sms_ll);
        passwordLayout = (LinearLayout) findViewById(R.id.password_ll);
        useSmsLoginTv = (TextView) findViewById(R.id.use_sms_login_tv);
        passwordEdit = (MaterialEditText) findViewById(R.id.password_ed);
        imageCodeEdit = (MaterialEditText) findViewById(R.id.image_code_ed);
        showPasswordIv = (ImageView) findViewById(R.id.show_password_iv);
        hidePasswordIv = (ImageView) findViewById(R.id.hide_password_iv);
        passwordLoginTv = (TextView) findViewById(R.id.password_login_tv);
        forgetPasswordTv = (TextView) findViewById(R.id.forget_password_tv);
    }

    @Override
    public void setupRightAction() {
        // The right-hand action button opens PhoneRegisterActivity and leaves this screen on the
        // back stack.
        setRightButton("注册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PhoneLoginActivity.this, PhoneRegisterActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void bindListeners() {
        // These two links form a toggle: each shows one login layout and hides the other, so
        // exactly one form is visible after either tap. Field contents are kept across switches.
        usePasswordLoginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                smsLayout.setVisibility(View.GONE);
                passwordLayout.setVisibility(View.VISIBLE);
            }
        });
        useSmsLoginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                smsLayout.setVisibility(View.VISIBLE);
                passwordLayout.setVisibility(View.GONE);
            }
        });
        getSmsCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The get-code path checks the phone field in this order: an empty field gets its
                // own toast before the format check. For example, an empty field never reaches
                // StringUtils.isMobileNumber. The image-code field is not checked here; its text
                // is sent as verifyCode whatever it holds.
                if (phoneEdit.getText().toString().isEmpty()) {
                    Toast.makeText(PhoneLoginActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isMobileNumber(phoneEdit.getText().toString())) {
                    requestData(0);
                } else {
                    Toast.makeText(PhoneLoginActivity.this, "手机号码不符合", Toast.LENGTH_SHORT).show();
                }
            }
        });
        smsLoginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order, so the first missing field decides the toast. An empty
                // phone field is reported before an empty SMS code, which is reported before an
                // empty captcha. The phone format is checked only after all three fields are
                // filled.
                if (phoneEdit.getText().toString().isEmpty()) {
                    Toast.makeText(PhoneLoginActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else if (smsCodeEdit.getText().toString().isEmpty()) {
                    Toast.makeText(PhoneLoginActivity.this, "请输入手机号验证码", Toast.LENGTH_SHORT).show();
                } else if (imageCodeEdit.getText().toString().isEmpty()) {
                    Toast.makeText(PhoneLoginActivity.this, "请输入图形中的验证码", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isMobileNumber(phoneEdit.getText().toString())) {
                    requestData(1);
                } else {
                    Toast.makeText(PhoneLoginActivity.this, "手机号码不符合", Toast.LENGTH_SHORT).show();
                }
            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means a phone field that holds only spaces still hides the clear icon.
                if (s.toString().trim().isEmpty()) {
                    clearPhoneIv.setVisibility(View.GONE);
                } else {
                    clearPhoneIv.setVisibility(View.VISIBLE);
                }
            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This watcher changes only the button's clickability and background.
                // Whitespace-only input counts as empty here, although the click handler's own
                // check does not trim.
                if (s.toString().trim().isEmpty()) {
                    passwordLoginTv.setClickable(false);
                    passwordLoginTv.setBackgroundResource(R.mipmap.btn_denglu_disable2x);
                } else {
                    passwordLoginTv.setClickable(true);
                    passwordLoginTv.setBackgroundResource(R.mipmap.btn_denglu_normal2x);
                }
            }
        });

        // One watcher instance is shared by the SMS-code and captcha fields, so editing either one
        // re-evaluates both. For example, typing into the captcha while the SMS field is blank
        // keeps the login button unclickable.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearSmsIv.setVisibility(smsCodeEdit.getText().toString().trim().isEmpty() ? View.GONE : View.VISIBLE);
                // btnEnable is true when either field is blank after trimming. In that case the
                // button is made unclickable and given the disabled background, so it becomes
                // active only when both fields hold text.
                boolean btnEnable = imageCodeEdit.getText().toString().trim().isEmpty() ||
                        smsCodeEdit.getText().toString().trim().isEmpty();
                smsLoginTv.setClickable(!btnEnable);
                smsLoginTv.setBackgroundResource(btnEnable ? R.mipmap.btn_denglu_disable2x : R.mipmap.btn_denglu_normal2x);
            }
        };

        smsCodeEdit.addTextChangedListener(textWatcher);
        imageCodeEdit.addTextChangedListener(textWatcher);

        clearPhoneIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing through setText fires the phone watcher, which then hides this icon
                // again.
                phoneEdit.setText("");
            }
        });
        clearSmsIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                smsCodeEdit.setText("");
            }
        });

        passwordLoginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The password form checks, in order, the phone field, the password field and then
                // the phone format. Only when all three pass does it send request 2.
                if (phoneEdit.getText().toString().isEmpty()) {
                    Toast.makeText(PhoneLoginActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else if (passwordEdit.getText().toString().isEmpty()) {
                    Toast.makeText(PhoneLoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isMobileNumber(phoneEdit.getText().toString())) {
                    requestData(2);
                } else {
                    Toast.makeText(PhoneLoginActivity.this, "手机号码不符合", Toast.LENGTH_SHORT).show();
                }
            }
        });

        showPasswordIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping showPasswordIv masks the text and hands the toggle to hidePasswordIv.
                // The two icons swap visibility, so only one is ever shown.
                hidePasswordIv.setVisibility(View.VISIBLE);
                showPasswordIv.setVisibility(View.GONE);
                passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });

        hidePasswordIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidePasswordIv.setVisibility(View.GONE);
                showPasswordIv.setVisibility(View.VISIBLE);
                // HideReturnsTransformationMethod displays the password as plain text.
                passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        });

        forgetPasswordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PhoneLoginActivity.this, FindPasswordActivity.class);
                startActivity(intent);
            }
        });

        // Tapping the captcha image reloads it through the same tag-3 request used at start-up.
        findViewById(R.id.image_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData(3);
            }
        });
    }


    @Override
    public void requestData(int tag) {
        // The tag decides the endpoint, parameters and response handling below. Any tag outside 0
        // to 3 builds no request.
        super.requestData(tag);

        JsonRequest request;

        switch (tag) {
            case 0:
                request = createRequest("user/get_code.do", "", "",
                        GetCodeBean.class, new CommonResponseListener<GetCodeBean>() {
                            @Override
                            public void onSuccess(GetCodeBean response) {
                                LogUtils.log(TAG, "onResponse: " + new Gson().toJson(response));
                                // Only a successful response starts the countdown and keeps r_c.
                                // On failure the button stays clickable and only the server
                                // message is shown.
                                if (response.isSuccess()) {
                                    startCountdown();
                                    Toast.makeText(PhoneLoginActivity.this, response.message, Toast.LENGTH_SHORT).show();
                                    requestCode = response.data.r_c;
                                } else {
                                    Toast.makeText(PhoneLoginActivity.this, response.message, Toast.LENGTH_SHORT).show();
                                }
                                // dismissLoading runs on both branches of the success callback, so
                                // a rejected request still clears the loading state.
                                dismissLoading();
                            }
                        });

                // The device parameter uses the same DeviceIdUtils id that is attached to the
                // captcha image request in case 3. The captcha typed by the user goes along as
                // verifyCode.
                request.addParam("mobile", (Object) phoneEdit.getText().toString());
                request.addParam("device", (Object) DeviceIdUtils.getOrCreateUuid());
                request.addParam("verifyCode", (Object) imageCodeEdit.getText().toString());

                addRequest((Request) request);
                break;
            case 1:
                request = createRequest("user/login_by_code.do", "", "",
                        PhoneLoginBean.class, new CommonResponseListener<PhoneLoginBean>() {
                            @Override
                            public void onSuccess(PhoneLoginBean response) {
                                LogUtils.log(TAG, "onResponse: " + new Gson().toJson(response));
                                if (response.isSuccess()) {
                                    // LoginActivity is finished before LoginHelper takes over, so
                                    // it is no longer on the stack once the login completes.
                                    ActivityStack.finishActivity(LoginActivity.class);
                                    if(position!=null) {
                                        // This assumes response.data.user is present whenever
                                        // isSuccess is true.
                                        response.data.user.position = position;
                                    }
                                    LoginHelper.getInstance().login(PhoneLoginActivity.this, response);
                                } else {
                                    Toast.makeText(PhoneLoginActivity.this, response.message, Toast.LENGTH_SHORT).show();
                                }
                                dismissLoading();
                            }
                        });

                request.addParam("mobile", (Object) phoneEdit.getText().toString());
                request.addParam("code", (Object) smsCodeEdit.getText().toString());
                // The push registration id from JPushInterface is sent with both login types.
                request.addParam("regid", (Object) JPushInterface.getRegistrationID(getApplicationContext()));
                // r_c is sent only after a successful get-code call in this activity instance. A
                // code login without one goes out with just mobile, code and regid.
                if (requestCode != null) {
                    request.addParam("r_c", (Object) requestCode);
                }

                addRequest((Request) request);
                break;
            case 2:
                request = createRequest("user/login.do", "", "",
                        PhoneLoginBean.class, new CommonResponseListener<PhoneLoginBean>() {
                            @Override
                            public void onSuccess(PhoneLoginBean response) {
                                LogUtils.log(TAG, "onResponse: " + new Gson().toJson(response));
                                if (response.isSuccess()) {
                                    ActivityStack.finishActivity(LoginActivity.class);
                                    if(position!=null) {
                                        response.data.user.position = position;
                                    }
                                    LoginHelper.getInstance().login(PhoneLoginActivity.this, response);
                                } else {
                                    Toast.makeText(PhoneLoginActivity.this, response.message, Toast.LENGTH_SHORT).show();
                                }
                                dismissLoading();
                            }
                        });

                // Password login always sends type "1", with the phone number as loginName.
                request.addParam("type", (Object) "1");
                request.addParam("loginName", (Object) phoneEdit.getText().toString());
                request.addParam("password", (Object) passwordEdit.getText().toString());
                request.addParam("regid", (Object) JPushInterface.getRegistrationID(getApplicationContext()));

                addRequest((Request) request);
                break;
            case 3:
                // The device id in the query string ties this image to the id sent later with the
                // SMS code request. Each call fetches a new image.
                ImageRequest imageRequest = new ImageRequest("http://app.mall.example:8080/mall-app-webapp/user/initVerifyCode.do?device=" + DeviceIdUtils.getOrCreateUuid(),
                        new Response.Listener<Bitmap>() {
                            @Override
                            public void onResponse(Bitmap response) {
                                showBitmap(response);
                            }

                            public void showBitmap(Bitmap bitmap) {
                                dismissLoading();
                                // A null bitmap leaves whatever image was shown before.
                                if (bitmap != null) {
                                    ((ImageView) findViewById(R.id.image_code)).setImageBitmap(bitmap);
                                }
                            }
                        }, 0, 0, ImageView.ScaleType.CENTER_CROP,
                        Bitmap.Config.RGB_565,
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On failure the previous captcha stays on screen and only the
                                // stack trace is printed; the user can tap the image to retry.
                                dismissLoading();
                                error.printStackTrace();
                            }
                        }
                );
                addRequest(imageRequest);
                break;
            default:
                break;
        }
    }

    private void startCountdown() {
        // The button is made unclickable first, so it cannot send another code request while the
        // countdown runs.
        getSmsCodeTv.setClickable(false);
        // A new timer replaces the field's value on each successful code request. It runs for
        // 60,000 ms with a tick every 1,000 ms.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the remaining time. For example, 42,700 ms left shows
                // "42 s".
                getSmsCodeTv.setText((int) (millisUntilFinished / 1000) + " s");
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the button is made clickable again and its label is
                // reset.
                getSmsCodeTv.setClickable(true);
                getSmsCodeTv.setText("获取验证码");
            }
        };
        timer.start();
    }
}
