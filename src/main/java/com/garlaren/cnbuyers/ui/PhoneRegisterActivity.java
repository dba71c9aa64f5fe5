/*
 * Drives phone-number sign-up: the user loads an image captcha, requests an SMS code with the
 * phone number, captcha text and device id, then submits phone, password, SMS code, invite code
 * and any returned r_c to create the account. Every network call goes through requestByType, keyed
 * by an int (3 loads the captcha image, 0 requests the SMS code, 1 submits), which builds the
 * request with inherited helpers and queues it with addRequest. The r_c value from a successful
 * SMS-code response is kept in a field and attached to the later submit. A 60-second countdown
 * blocks repeat SMS requests, and updateRegisterButton enables the submit view only while a
 * password is entered and the agreement box is checked.
 */
package com.garlaren.cnbuyers.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.network.JsonRequest;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.bean.BaseHttpBean;
import com.garlaren.cnbuyers.bean.GetCodeBean;
import com.garlaren.cnbuyers.utils.StringUtils;
import com.garlaren.cnbuyers.utils.AppConfig;
import com.garlaren.cnbuyers.utils.DeviceIdUtils;
import com.garlaren.cnbuyers.utils.LogUtils;
import com.garlaren.cnbuyers.widgit.StatusBarUtil;
import com.rengwuxian.materialedittext.MaterialEditText;

public class PhoneRegisterActivity extends BaseActivity {

    private MaterialEditText phoneEditText;
    private MaterialEditText imageCodeEditText;
    private ImageView clearPhoneImageView;
    private MaterialEditText smsCodeEditText;
    private ImageView clearSmsCodeImageView;
    private ImageView clearPasswordImageView;
    private TextView getSmsCodeTextView;
    private MaterialEditText passwordEditText;
    private TextView phoneRegisterTextView;
    private TextView wechatRegisterTextView;
    private EditText inviteCodeEditText;
    private CheckBox agreeCheckBox;
    /**
     * Holds data.r_c from the last successful SMS-code response; it stays null until then, and
     * only a non-null value is sent as r_c on submit.
     */
    private String registerCode = null;
    /**
     * Created by startCountDown and cancelled in onDestroy; null until the first successful
     * SMS-code request.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_register_activity);
        // Loads the captcha as soon as the layout is set, because the SMS-code button refuses to
        // proceed while the captcha field is empty.
        requestByType(3);
    }

    @Override
    public void initView() {
        setTitleText("手机号注册");

        StatusBarUtil.setStatusBarDarkMode(this, true);
        phoneEditText = (MaterialEditText) findViewById(R.id.register_phone_number_ed);
        imageCodeEditText=  (MaterialEditText) findViewById(R.id.image_code_ed);
        clearPhoneImageView = (ImageView) findViewById(R.id.register_clear_iv);
        clearSmsCodeImageView = (ImageView) findViewById(R.id.sms_register_code_clear);
        clearPasswordImageView = (ImageView) findViewById(R.id.set_password_clear_iv);
        smsCodeEditText = (MaterialEditText) findViewById(R.id.sms_register_code);
        getSmsCodeTextView = (TextView) findViewById(R.id.get_sms_register_code);
        passwordEditText = (MaterialEditText) findViewById(R.id.set_phone_password_ed);
        phoneRegisterTextView = (TextView) findViewById(R.id.phone_register_tv);
        wechatRegisterTextView = (TextView) findViewById(R.id.wechat_register_tv);
        inviteCodeEditText = (EditText) findViewById(R.id.set_inv_code_ed);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onPostInit() {

    }

    @Override
    public void bindListeners() {
        // Shows the clear button only while the phone field holds non-blank text; whitespace-only
        // input such as two spaces counts as empty and hides it.
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().isEmpty()) {
                    clearPhoneImageView.setVisibility(View.GONE);
                } else {
                    clearPhoneImageView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Same rule for the SMS code field: blank after trimming hides its clear button.
        smsCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().isEmpty()) {
                    clearSmsCodeImageView.setVisibility(View.GONE);
                } else {
                    clearSmsCodeImageView.setVisibility(View.VISIBLE);
                }
            }
        });

        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both branches refresh the submit button, because its enabled state depends on
                // whether the password is blank.
                if (s.toString().trim().isEmpty()) {
                    updateRegisterButton();
                    clearPasswordImageView.setVisibility(View.GONE);
                } else {
                    clearPasswordImageView.setVisibility(View.VISIBLE);
                    updateRegisterButton();
                }
            }
        });

        clearPhoneImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") also fires the watcher above, which hides the icon for empty text,
                // so the explicit hide gives the same result.
                phoneEditText.setText("");
                clearPhoneImageView.setVisibility(View.GONE);
            }
        });

        clearSmsCodeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smsCodeEditText.setText("");
                clearSmsCodeImageView.setVisibility(View.GONE);
            }
        });

        clearPasswordImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordEditText.setText("");
                clearPasswordImageView.setVisibility(View.GONE);
            }
        });

        // Checks stop at the first failure, in this order: empty phone, empty captcha, then phone
        // format via StringUtils.isPhoneNumber; these use the raw text, while the submit checks
        // trim first.
        getSmsCodeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phoneEditText.getText().toString().isEmpty()) {
                    Toast.makeText(PhoneRegisterActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(imageCodeEditText.getText().toString().isEmpty()){
                    Toast.makeText(PhoneRegisterActivity.this, "请输入图形中的验证码", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!StringUtils.isPhoneNumber(phoneEditText.getText().toString())) {
                    Toast.makeText(PhoneRegisterActivity.this, "手机号码不符合", Toast.LENGTH_SHORT).show();
                    return;
                }

                requestByType(0);
            }
        });

        // Only blank fields are rejected here; the agreement box is not tested in this handler,
        // and is enforced instead by updateRegisterButton making this view non-clickable.
        phoneRegisterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (phoneEditText.getText().toString().trim().isEmpty()) {
                    Toast.makeText(PhoneRegisterActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (smsCodeEditText.getText().toString().trim().isEmpty()) {
                    Toast.makeText(PhoneRegisterActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (passwordEditText.getText().toString().trim().isEmpty()) {
                    Toast.makeText(PhoneRegisterActivity.this, "请设置密码", Toast.LENGTH_SHORT).show();
                    return;
                }

                requestByType(1);
            }
        });

        // Assigned here rather than in initView, so updateRegisterButton must not run before
        // bindListeners has reached this line, or agreeCheckBox is still null.
        agreeCheckBox = (CheckBox) findViewById(R.id.checkBox);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateRegisterButton();
            }
        });

        TextView hint = (TextView) findViewById(R.id.hint);
        // Span ranges are character indices into this text, end exclusive: 7 to 15 covers 《用户服务协议》
        // (7 is the opening 《, 14 the closing 》), and 16 to 22 covers 《隐私政策》 up to the last
        // character; editing the text means recomputing both ranges.
        Spannable spannable = Spannable.Factory.getInstance().newSpannable("我已阅读并同意《用户服务协议》与《隐私政策》");
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(PhoneRegisterActivity.this, WebActivity.class);
                intent.putExtra("TITLE", "用户服务协议");
                // Each link opens WebActivity, passing the page title and an AppConfig URL as the
                // TITLE and URL extras.
                intent.putExtra("URL", AppConfig.QA_DETAIL_URL_SECONDARY);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Keeps ClickableSpan's default link look, which applies the link colour and
                // underline.
                super.updateDrawState(ds);
            }
        }, 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(PhoneRegisterActivity.this, WebActivity.class);
                intent.putExtra("TITLE", "隐私政策");
                intent.putExtra("URL", AppConfig.QA_DETAIL_URL_PRIMARY);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
            }
        }, 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        hint.setText(spannable);
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpans.
        hint.setMovementMethod(LinkMovementMethod.getInstance());



        // Tapping the captcha image requests a fresh one.
        findViewById(R.id.image_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestByType(3);
            }
        });
    }

    /**
     * Enabled only when the trimmed password is non-empty and the agreement box is checked; e.g.
     * password "abc" with the box unchecked gives the disabled background and a non-clickable
     * view.
     */
    private void updateRegisterButton() {
        boolean enable = !passwordEditText.getText().toString().trim().isEmpty() && agreeCheckBox.isChecked();
        phoneRegisterTextView.setClickable(enable);
        int bgId = enable ?
                R.mipmap.btn_zhuce_normal2x : R.mipmap.btn_zhuce_undisable2x;
        phoneRegisterTextView.setBackgroundResource(bgId);
    }

    @Override
    public void requestByType(int requestCode) {
        // The parent call runs first for every code; the switch then builds and queues the request
        // for that code, and unknown codes do nothing further.
        super.requestByType(requestCode);
        switch (requestCode) {
            case 0:// get verify code
            {
                // Requests an SMS code for the entered number, sending the device id and the typed
                // captcha text with it.
                JsonRequest request = buildRequest("register/get_code.do", "", "", GetCodeBean.class,
                        new Response.Listener<GetCodeBean>() {
                            @Override
                            public void onResponse(GetCodeBean response) {
                                LogUtils.log(logTag, "onResponse: " + new Gson().toJson(response));
                                // On success the countdown starts and data.r_c is stored for the
                                // submit; on failure only the server message is shown; loading is
                                // dismissed in both branches.
                                if(response.isSuccess()){
                                    startCountDown();
                                    Toast.makeText(PhoneRegisterActivity.this, response.message, Toast.LENGTH_SHORT).show();
                                    registerCode = response.data.r_c;
                                }else {
                                    Toast.makeText(PhoneRegisterActivity.this, response.message, Toast.LENGTH_SHORT).show();
                                }
                                dismissLoading();
                            }
                        });

                request.addParam("mobile", (Object) phoneEditText.getText().toString());
                // The same value is appended to the captcha image URL in case 3, so both requests
                // carry one device id.
                request.addParam("device", (Object) DeviceIdUtils.getOrCreateUuid());
                request.addParam("verifyCode", (Object) imageCodeEditText.getText().toString());
                addRequest(request);
            }
            break;
            case 1: // register submit
            {
                // Submits the registration; the response is parsed as a BaseHttpBean and only its
                // success flag and message are used.
                JsonRequest request = buildRequest("register/create.do", "", "", BaseHttpBean.class,
                        new Response.Listener<BaseHttpBean>() {
                            @Override
                            public void onResponse(BaseHttpBean response) {
                                LogUtils.log(logTag, "onResponse: " + new Gson().toJson(response));
                                if(response.isSuccess()){
                                    // On success RegisterSuccessActivity is started and this
                                    // screen finished, so back does not return to the filled form.
                                    Intent intent = new Intent(PhoneRegisterActivity.this,RegisterSuccessActivity.class);
                                    startActivity(intent);
                                    finish();
                                    Toast.makeText(PhoneRegisterActivity.this, response.message,Toast.LENGTH_SHORT).show();
                                }else {
                                    Toast.makeText(PhoneRegisterActivity.this, response.message, Toast.LENGTH_SHORT).show();
                                }
                                dismissLoading();
                            }
                        });

                request.addParam("mobile", (Object) phoneEditText.getText().toString());
                request.addParam("pwd", (Object) passwordEditText.getText().toString());
                request.addParam("code", (Object) smsCodeEditText.getText().toString());
                // The invite code is always sent, as an empty string when the field is blank.
                request.addParam("invCode", (Object) inviteCodeEditText.getText().toString());

                if(registerCode != null){
                    request.addParam("r_c", (Object) registerCode);
                }

                addRequest(request);
            }break;
            case 3:{ // load image verify code
                // Fetched with Volley's ImageRequest: max width and height 0 mean the bitmap is
                // decoded at full size, and RGB_565 uses 2 bytes per pixel with no alpha.
                ImageRequest imageRequest = new ImageRequest("http://app.shop.example:8080/shop-app-webapp/user/initVerifyCode.do?device="
                        + DeviceIdUtils.getOrCreateUuid(),
                        new Response.Listener<Bitmap>() {
                            @Override
                            public void onResponse(Bitmap response) {
                                dismissLoading();
                                // A null bitmap leaves the current captcha image in place.
                                if(response != null){
                                    ImageView imageCode = (ImageView) findViewById(R.id.image_code);
                                    imageCode.setImageBitmap(response);
                                }
                            }
                        }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors only dismiss loading and print the trace; the previous image
                        // stays, and tapping it retries.
                        dismissLoading();
                        error.printStackTrace();
                    }
                });
                addRequest(imageRequest);
            }break;
            default:
                break;
        }
    }


    /**
     * Disables the SMS button and counts down 60 s in 1 s ticks; e.g. a tick with 45200 ms left
     * shows "45 s", since integer division drops the fraction.
     */
    void startCountDown() {
        getSmsCodeTextView.setClickable(false);
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getSmsCodeTextView.setText((int)(millisUntilFinished / 1000) + " s");
            }

            @Override
            public void onFinish() {
                // After the last tick the button accepts clicks again and its label is restored.
                getSmsCodeTextView.setClickable(true);
                getSmsCodeTextView.setText("获取验证码");
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelled here so no tick or finish callback touches the views after destruction; null
        // when no SMS code was ever obtained.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
