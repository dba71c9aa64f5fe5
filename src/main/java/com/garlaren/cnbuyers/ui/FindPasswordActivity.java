/*
 * Runs the first step of password recovery. The user loads an image code, requests an SMS code
 * using the phone number and image code, then verifies the SMS code; success opens
 * SetPasswordActivity with the mobile number, SMS code and r_c value. requestData picks the call
 * by type: 0 sends the SMS, 1 checks it, and 3 fetches the image code. Type 1 depends on
 * sessionCode, which only a successful type 0 sets, so verification cannot be sent before a code
 * was sent. A 60-second countdown blocks the send button after each successful send.
 */
package com.garlaren.cnbuyers.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.bean.BaseHttpBean;
import com.garlaren.cnbuyers.bean.GetCodeBean;
import com.garlaren.cnbuyers.network.JsonRequest;
import com.garlaren.cnbuyers.utils.DeviceIdUtils;
import com.garlaren.cnbuyers.utils.LogUtils;
import com.garlaren.cnbuyers.utils.StringUtils;
import com.garlaren.cnbuyers.widgit.StatusBarUtil;
import com.rengwuxian.materialedittext.MaterialEditText;

public class FindPasswordActivity extends BaseActivity{

    private EditText phoneEdit;
    private ImageView phoneClearIcon;
    private EditText smsCodeEdit;
    private ImageView smsClearIcon;
    private TextView getSmsCodeTv;
    private TextView nextTv;
    private EditText imageCodeEdit;
    /**
     * Holds the r_c value from the last successful get_code response. Each new successful send
     * overwrites it, and type 1 requires it to be non-empty.
     */
    private String sessionCode;
    /**
     * Kept as a field so onDestroy can cancel a countdown that is still running.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_password_activity);
        // Fetches the first image code as soon as the layout that contains R.id.image_code is set.
        requestData(3);
    }

    @Override
    public void initView() {
        // Only the title is set here. The view fields are bound in initContent, and initListener
        // dereferences them, so initContent must run first.
        setTitleText("找回密码");
    }

    @Override
    public void initContent() {
        StatusBarUtil.setStatusBarDarkMode(this, true);
        phoneEdit = findViewById(R.id.find_phone_ed);
        phoneClearIcon = findViewById(R.id.find_phone_clear);
        smsCodeEdit = findViewById(R.id.find_get_sms_code_ed);
        smsClearIcon = findViewById(R.id.find_sms_code_clear);
        getSmsCodeTv = findViewById(R.id.find_get_sms_code_tv);
        nextTv = findViewById(R.id.find_next_tv);
        // The view is cast to MaterialEditText but stored and used only as a plain EditText.
        imageCodeEdit = (MaterialEditText) findViewById(R.id.image_code_ed);
    }


    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        nextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: phone number present, SMS code present, then phone
                // format. Only when all pass is the SMS code verified with type 1.
                if(phoneEdit.getText().toString().isEmpty() ) {
                    Toast.makeText(FindPasswordActivity.this,"请输入手机号码",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(smsCodeEdit.getText().toString().isEmpty() ) {
                    Toast.makeText(FindPasswordActivity.this,"请输入手机号验证码",Toast.LENGTH_SHORT).show();
                    return;
                }

                if (StringUtils.isMobile(phoneEdit.getText().toString())) {
                    requestData(1);
                } else {
                    Toast.makeText(FindPasswordActivity.this,"手机号码不符合",Toast.LENGTH_SHORT).show();
                }
            }
        });
        getSmsCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending an SMS code needs the phone number and the image-code text, which is
                // sent as verifyCode. The phone format is checked last.
                if(phoneEdit.getText().toString().isEmpty() ) {
                    Toast.makeText(FindPasswordActivity.this,"请输入手机号码",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(imageCodeEdit.getText().toString().isEmpty() ) {
                    Toast.makeText(FindPasswordActivity.this,"请输入图形中的验证码",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtils.isMobile(phoneEdit.getText().toString())) {
                    requestData(0);
                } else {
                    Toast.makeText(FindPasswordActivity.this,"手机号码不符合",Toast.LENGTH_SHORT).show();
                }
            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming means text made only of whitespace still hides the clear icon.
                if (editable.toString().trim().isEmpty()) {
                    phoneClearIcon.setVisibility(View.GONE);
                } else {
                    phoneClearIcon.setVisibility(View.VISIBLE);
                }
            }
        });

        smsCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().trim().isEmpty()) {
                    smsClearIcon.setVisibility(View.GONE);
                } else {
                    smsClearIcon.setVisibility(View.VISIBLE);
                }
            }
        });

        phoneClearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") also fires the watcher above, which hides the icon on its own.
                phoneEdit.setText("");
                phoneClearIcon.setVisibility(View.GONE);
            }
        });

        smsClearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smsClearIcon.setVisibility(View.GONE);
                smsCodeEdit.setText("");
            }
        });
        // Tapping the image code fetches a new one, which replaces the displayed bitmap.
        findViewById(R.id.image_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestData(3);
            }
        });
    }

    // 0: send SMS code, 1: check SMS code, 3: load image verify code
    @Override
    public void requestData(int type) {
        super.requestData(type);
        switch (type) {
            case 0:
                JsonRequest<GetCodeBean> getCodeBeanJsonRequest = buildRequest(
                        "user/get_code.do",
                        "",
                        "",
                        GetCodeBean.class,
                        new Response.Listener<GetCodeBean>() {
                            @Override
                            public void onResponse(GetCodeBean response) {
                                LogUtils.log(TAG, "onResponse: " + new Gson().toJson(response));
                                if (response.isSuccess()) {
                                    Toast.makeText(FindPasswordActivity.this,response.message, Toast.LENGTH_SHORT).show();
                                    // The countdown and sessionCode are set only on success. A
                                    // failed send leaves the button clickable and keeps any
                                    // earlier sessionCode.
                                    startCountdown();
                                    sessionCode = response.data.r_c;
                                } else {
                                    Toast.makeText(FindPasswordActivity.this, response.message, Toast.LENGTH_SHORT).show();
                                }

                                dismissLoading();
                            }
                        }
                );
                getCodeBeanJsonRequest.addParam("mobile", phoneEdit.getText().toString());
                // This is the same device id appended to the image-code URL, so the image code and
                // the SMS send carry the same device.
                getCodeBeanJsonRequest.addParam("device", DeviceIdUtils.getOrCreateUuid());
                // The image code is sent without trimming.
                getCodeBeanJsonRequest.addParam("verifyCode",imageCodeEdit.getText().toString());
                addRequest(getCodeBeanJsonRequest);
                break;
            case 1:
                JsonRequest<BaseHttpBean> checkJsonRequest = buildRequest(
                        "user/check_find_pwd_code.do",
                        "",
                        "",
                        BaseHttpBean.class,
                        new Response.Listener<BaseHttpBean>() {
                            @Override
                            public void onResponse(BaseHttpBean response) {
                                LogUtils.log(TAG, "onResponse: " + new Gson().toJson(response));
                                if (response.isSuccess()) {
                                    Toast.makeText(FindPasswordActivity.this,response.message, Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(FindPasswordActivity.this,SetPasswordActivity.class);
                                    // The mobile number is trimmed here and in the check request,
                                    // but get_code receives it untrimmed.
                                    intent.putExtra("mobile",phoneEdit.getText().toString().trim());
                                    intent.putExtra("code",smsCodeEdit.getText().toString());
                                    intent.putExtra("r_c",sessionCode);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(FindPasswordActivity.this, response.message, Toast.LENGTH_SHORT).show();
                                }

                                dismissLoading();
                            }
                        }
                );
                checkJsonRequest.addParam("mobile", phoneEdit.getText().toString().trim());
                checkJsonRequest.addParam("code", smsCodeEdit.getText().toString());
                // If no send has succeeded yet, this returns before addRequest, so nothing is
                // sent.
                if(!TextUtils.isEmpty(sessionCode)) {
                    checkJsonRequest.addParam("r_c", sessionCode);
                } else
                    return;
                addRequest(checkJsonRequest);
                break;
            case 3:
                // The device id is appended as a query parameter, and the response is decoded
                // straight into a Bitmap. Passing 0 for maxWidth and maxHeight makes Volley keep
                // the decoded size. RGB_565 stores each pixel in 2 bytes, with no alpha.
                ImageRequest imageRequest = new ImageRequest(
                        "http://app.store.example:8080/store-app-webapp/user/initVerifyCode.do?device=" + DeviceIdUtils.getOrCreateUuid(),
                        new Response.Listener<Bitmap>() {
                            @Override
                            public void onResponse(Bitmap response) {
                                Bitmap testBitmap = response;
                                dismissLoading();
                                showBitmap(testBitmap);
                            }

                            public void showBitmap(Bitmap bitmap) {

                                // A null bitmap leaves the previous image in place.
                                if (bitmap != null) {
                                    ImageView imageView = findViewById(R.id.image_code);
                                    imageView.setImageBitmap(bitmap);
                                }
                            }
                        }, 0, 0, ImageView.ScaleType.CENTER_CROP,
                        Bitmap.Config.RGB_565,
                        new Response.ErrorListener(){
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On failure the old image stays and only the stack trace is
                                // printed.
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

    void startCountdown() {
        // The button is unclickable during the countdown, so the user cannot request another SMS
        // before it ends.
        getSmsCodeTv.setClickable(false);
        // The countdown runs 60 seconds and ticks once per second. For example,
        // millisUntilFinished 45300 divides to 45 and shows "45 s".
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                getSmsCodeTv.setText((int) (millisUntilFinished / 1000) + " s");
            }

            public void onFinish() {
                // When the countdown ends, the button becomes clickable again and its label is
                // restored.
                getSmsCodeTv.setClickable(true);
                getSmsCodeTv.setText("获取验证码");
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops any further onTick calls from reaching views after destruction.
        // Nulling the field makes a second call harmless.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

}
