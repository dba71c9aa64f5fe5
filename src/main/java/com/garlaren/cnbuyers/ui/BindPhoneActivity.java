/*
 * Links a third-party login to a phone number, then signs the user in through that third-party
 * account. Creating the screen fetches an image captcha. The user enters a phone number and the
 * captcha text, then requests an SMS code; success starts a 60-second lockout on the request
 * button and stores the returned r_c value. Binding posts the phone, SMS code, invite code and
 * third-party identity, and a successful bind chains straight into the third-party login. Leaving
 * by the back key or the back icon first revokes the third-party authorization.
 */
package com.garlaren.cnbuyers.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.bean.BaseHttpBean;
import com.garlaren.cnbuyers.bean.GetCodeBean;
import com.garlaren.cnbuyers.bean.PhoneLoginBean;
import com.garlaren.cnbuyers.network.CommonResponseListener;
import com.garlaren.cnbuyers.network.JsonRequest;
import com.garlaren.cnbuyers.stack.ActivityStack;
import com.garlaren.cnbuyers.utils.DeviceIdUtils;
import com.garlaren.cnbuyers.utils.LogUtils;
import com.garlaren.cnbuyers.utils.LoginHelper;
import com.garlaren.cnbuyers.utils.StringUtils;
import com.garlaren.cnbuyers.utils.UserPrefs;
import com.garlaren.cnbuyers.widgit.NavigationBarImpl;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 绑定手机
 */
public class BindPhoneActivity extends BaseActivity{
    private EditText phoneEdit;
    private ImageView phoneClearIv;
    private EditText smsCodeEdit;
    private ImageView smsClearIv;
    private TextView getSmsCodeTv;
    private TextView bindTv;
    /**
     * Third-party type code from the intent. removeThirdAuth maps "1" to QQ, "2" to WeChat and "3"
     * to Sina. The same code is sent with both bind and login and is saved as the user sign after
     * login.
     */
    private String thirdType;
    private String thirdOpenid;
    private EditText inviteCodeEdit;
    private EditText imageCodeEdit;
    /**
     * rCode stays null until an SMS-code request succeeds. position stays null unless the intent
     * carried one.
     */
    private String rCode, position;
    /**
     * Holds the running SMS countdown so onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_phone_activity);
        // The captcha is requested only after setContentView, because its response handler writes
        // the bitmap into the image_code view of this layout.
        requestData(3);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops further onTick calls from writing into the code button after the
        // activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key by returning true, so the default back handling never runs. The
        // third-party authorization is revoked before the screen closes.
        if(keyCode==event.KEYCODE_BACK){
            removeThirdAuth(thirdType);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void getIntentData() {
        thirdType=getIntent().getStringExtra("thirdType");
        thirdOpenid=getIntent().getStringExtra("thirdOpenid");
        // The null check keeps position null when the extra is absent. loginThird then leaves the
        // server's position value alone.
        if (getIntent().getStringExtra("position") != null) {
            position = getIntent().getStringExtra("position");
        }
    }

    @Override
    public void initView() {
        setTopTitle("绑定手机");
        phoneEdit = (EditText) findViewById(R.id.bind_phone_number_ed);
        phoneClearIv = (ImageView) findViewById(R.id.bind_clear_iv);
        smsCodeEdit = (EditText) findViewById(R.id.sms_bind_code);
        smsClearIv = (ImageView) findViewById(R.id.sms_bind_code_clear);
        getSmsCodeTv = (TextView) findViewById(R.id.get_sms_bind_code);
        bindTv=(TextView)findViewById(R.id.bind_phone_tv);
        inviteCodeEdit=(EditText)findViewById(R.id.set_bind_inv_code_ed);
        imageCodeEdit=(EditText)findViewById(R.id.image_code_ed);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // Shows the clear icon only while the trimmed phone text is non-empty. For example, input
        // of three spaces hides it.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().isEmpty()) {
                    phoneClearIv.setVisibility(View.GONE);
                } else {
                    phoneClearIv.setVisibility(View.VISIBLE);
                }
            }
        });
        smsCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().isEmpty()) {
                    smsClearIv.setVisibility(View.GONE);
                } else {
                    smsClearIv.setVisibility(View.VISIBLE);
                }
            }
        });
        phoneClearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneEdit.setText("");
            }
        });
        smsClearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smsCodeEdit.setText("");
            }
        });
        // An empty number gets its own message. Any other number must pass StringUtils.isMobile
        // before a code is requested. The image captcha text is not checked here and is sent as
        // typed.
        getSmsCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phoneEdit.getText().toString().isEmpty()) {
                    Toast.makeText(BindPhoneActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isMobile(phoneEdit.getText().toString())) {
                    requestData(0);
                } else {
                    Toast.makeText(BindPhoneActivity.this, "手机号码不符合", Toast.LENGTH_SHORT).show();
                }
            }
        });
        bindTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the phone and SMS code are required. The invite code may be empty, and it
                // is posted as an empty string.
                if(phoneEdit.getText().toString().trim().isEmpty()){
                    Toast.makeText(BindPhoneActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(smsCodeEdit.getText().toString().trim().isEmpty()){
                    Toast.makeText(BindPhoneActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                 return;
                }
                requestData(1);
            }
        });
        //返回图标
        setOnBackListener(new NavigationBarImpl.BackListener() {
            @Override
            public void onBack() {
                removeThirdAuth(thirdType);
                finish();
            }
        });
        // Tapping the captcha image fetches a fresh one for the same device id.
        findViewById(R.id.image_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestData(3);
            }
        });
    }

    /**
     * Dispatches on tag: 0 requests the SMS code, 1 binds the phone, and 3 loads the captcha
     * image. Any other tag reaches only the super call.
     */
    @Override
    public  void requestData(int tag) {
        super.requestData(tag);
       switch (tag){
           case 0:
               // The captcha and the SMS request both carry DeviceIdUtils.getOrCreateUuid(), so
               // the server can pair the typed verifyCode with the image it served to this device.
               JsonRequest postRequest = createPostRequest("user/get_ocode.do", "", "", GetCodeBean.class, new Response.Listener() {
                   @Override
                   public void onResponse(Object response) {
                       handleResponse((GetCodeBean)response);
                   }
                    public void handleResponse(GetCodeBean response) {
                        LogUtils.log(TAG, "onResponse: " + response.isSuccess());
                        if (response.isSuccess()) {
                            // The countdown starts only when the server reports success. After a
                            // rejected request the button stays clickable for another try.
                            startCountDown();
                            Toast.makeText(BindPhoneActivity.this, response.message, Toast.LENGTH_SHORT).show();
                            // Keeps the server's r_c so the bind request can send it back.
                            rCode=response.data.r_c;
                        } else {
                            Toast.makeText(BindPhoneActivity.this, response.message, Toast.LENGTH_SHORT).show();
                        }
                        hideLoading();
                    }
                });
                postRequest.addParam("mobile",phoneEdit.getText().toString());
                postRequest.addParam("device", DeviceIdUtils.getOrCreateUuid());
                postRequest.addParam("verifyCode",imageCodeEdit.getText().toString());
                addRequest(postRequest);
                break;
           case 1:
               // Posts the binding. Username and gender come from UserPrefs rather than from this
               // screen's inputs.
               JsonRequest postRequest1 = createPostRequest("user/bind_third.do", "", "", BaseHttpBean.class, new Response.Listener() {
                   @Override
                   public void onResponse(Object response) {
                       handleResponse((BaseHttpBean)response);
                   }
                    public void handleResponse(BaseHttpBean response) {
                        LogUtils.log(TAG, "onResponse: " + new Gson().toJson(response));
                        if (response.isSuccess()) {
                            // A successful bind does not finish the screen here. Login proceeds
                            // with the same openid and type the screen was started with.
                            loginThird(thirdOpenid,thirdType);
                        } else {
                            Toast.makeText(BindPhoneActivity.this, response.message, Toast.LENGTH_SHORT).show();
                        }
                        hideLoading();
                    }
                });
               postRequest1.addParam("mobile",phoneEdit.getText().toString());
               postRequest1.addParam("thirdType",thirdType);
               postRequest1.addParam("thirdOpenid",thirdOpenid);
               postRequest1.addParam("code",smsCodeEdit.getText().toString());
               postRequest1.addParam("invCode",inviteCodeEdit.getText().toString());
               postRequest1.addParam("username", UserPrefs.getInstance().getUserName());
               postRequest1.addParam("gender", UserPrefs.getInstance().getUserGender());
               // r_c is attached only after a successful code request in this screen's lifetime.
               // Otherwise the parameter is omitted rather than sent as null.
               if(rCode!=null) {
                   postRequest1.addParam("r_c", rCode);
               }
               addRequest(postRequest1);
               break;

           case 3:
               // Width and height 0 ask Volley to decode the image at full size. RGB_565 stores 2
               // bytes per pixel. On failure the previous image stays in place.
               ImageRequest getRequest = new ImageRequest("http://app.shop.example:8080/shop-app-webapp/user/initVerifyCode.do?device=" + DeviceIdUtils.getOrCreateUuid(), new Response.Listener() {
                   @Override
                   public void onResponse(Object response) {
                       handleResponse((Bitmap)response);
                   }

                    public void handleResponse(Bitmap response) {
                        hideLoading();
                        if (response != null) {
                            ((ImageView) findViewById(R.id.image_code)).setImageBitmap(response);
                        }
                    }
                }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoading();
                        error.printStackTrace();
                    }
                });
                addRequest(getRequest);
                break;
       }
    }

    /**
     * 第三方账号登录
     */
    void loginThird(final String thirdOpenid, final String thirdType){
        // Called only after a successful bind. Sends the third-party type and openid together with
        // the JPush registration id.
        JsonRequest postRequest = createPostRequest("user/login_third.do", "", "", PhoneLoginBean.class,
                new CommonResponseListener<PhoneLoginBean>() {
                    @Override
                    public void onSuccess(PhoneLoginBean response) {
                        LogUtils.log(TAG, "onResponse: " + new Gson().toJson(response));
                        // Stores the third-party type as the user sign before LoginHelper runs, so
                        // it is already saved during login.
                        UserPrefs.getInstance().setUserSign(thirdType);
                        if (position != null) {
                            // Overrides the server's position with the intent value before the
                            // response is handed to LoginHelper.
                            response.data.user.position = position;
                        }
                        LoginHelper.getInstance().login(BindPhoneActivity.this, response);
                        hideLoading();
                    }
                });
        postRequest.addParam("thirdType",thirdType);
        postRequest.addParam("thirdOpenid",thirdOpenid);
        //极光推送ID
        postRequest.addParam("regid", JPushInterface.getRegistrationID(getApplicationContext()));
        addRequest(postRequest);
    }

    //启动倒计时
    void startCountDown(){
        getSmsCodeTv.setClickable(false);
        // Runs 60000 ms in 1000 ms ticks. Integer division truncates each tick, so 42500 ms left
        // shows "42 s".
        countDownTimer = new CountDownTimer(60000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getSmsCodeTv.setText((int) (millisUntilFinished / 1000) + " s");
            }

            @Override
            public void onFinish() {
                getSmsCodeTv.setClickable(true);
                getSmsCodeTv.setText("获取验证码");
            }
        }.start();
    }

    /**
     * Each of the three ifs compares type against one code. Any code other than "1", "2" or "3"
     * revokes nothing. Revocation targets the activity on top of ActivityStack, and the listener
     * ignores every outcome.
     */
    private void removeThirdAuth(String type){
        if(type.equals("1")){
            UMShareAPI.get(this).deleteOauth(ActivityStack.getCurrentActivity(), SHARE_MEDIA.QQ, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {

                }
            });
        }
        if(type.equals("2")){
            UMShareAPI.get(this).deleteOauth(ActivityStack.getCurrentActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {

                }
            });
        }
        if(type.equals("3")){
            UMShareAPI.get(this).deleteOauth(ActivityStack.getCurrentActivity(), SHARE_MEDIA.SINA, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {

                }
            });
        }
        UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ);

    }

}
