/*
 * Changes the login password of the stored phone number, using a server-issued SMS code. Creating
 * the screen loads an image captcha. Requesting a code needs the captcha text and starts a
 * 60-second lockout at once, and a request error reverts the lockout. The new password must be
 * entered twice and match before it is posted together with the stored r_c value.
 */
package com.garlaren.cnbuyers.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.bean.BaseHttpBean;
import com.garlaren.cnbuyers.bean.GetCodeBean;
import com.garlaren.cnbuyers.network.CommonResponseListener;
import com.garlaren.cnbuyers.network.JsonRequest;
import com.garlaren.cnbuyers.utils.DeviceIdUtils;
import com.garlaren.cnbuyers.utils.StringUtils;
import com.garlaren.cnbuyers.utils.UserPrefs;
import com.garlaren.cnbuyers.widgit.StatusBarUtil;

/**
 * 修改登录密码
 */
public class ChangeLoginPasswordActivity extends BaseActivity implements View.OnClickListener{

    private EditText loginPasswordEdit;
    private EditText confirmPasswordEdit;
    private EditText authCodeEdit;
    private TextView getAuthCodeTv;
    private TextView userPhoneTv;
    private TextView okBtn;
    private EditText imageCodeEdit;

    /**
     * Both are filled only from a successful code response. rCode is posted later as r_c.
     */
    private String tCode;
    private String rCode;

    /**
     * Created on each code request and cancelled on a request error or on destroy.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_login_password_layout);
        // Loaded after setContentView because the response writes into the layout's image_code
        // view.
        requestData(3);
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void getIntentData() {

    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarDarkMode(this, true);
        //验证码
        authCodeEdit = (EditText) findView(R.id.auth_code_et);
        //登录密码
        loginPasswordEdit = (EditText) findView(R.id.login_password_et);
        //手机号码
        userPhoneTv = (TextView) findView(R.id.user_phone_num_tv);
        //确认登录密码
        confirmPasswordEdit = (EditText) findView(R.id.affirm_login_password_et);
        //获取验证码
        getAuthCodeTv = (TextView) findView(R.id.get_auth_code_tv);
        //确定按钮
        okBtn = (TextView) findView(R.id.ok_btn);

        //图片验证码
        imageCodeEdit=(EditText)findViewById(R.id.img_auth_code_et);
    }

    @Override
    public void initData() {
        setTopTitle("修改登录密码");
        // The number comes from UserPrefs into a TextView, so the user cannot change which phone
        // receives the code.
        userPhoneTv.setText(UserPrefs.getInstance().getUserPhone());
    }

    @Override
    public void initListener() {
        getAuthCodeTv.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        findViewById(R.id.image_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData(3);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_auth_code_tv:
                // Returns without any message when the phone or captcha text is empty.
                if (StringUtils.isEmpty(userPhoneTv.getText().toString()) || imageCodeEdit.getText().toString().isEmpty()) {
                    return;
                }
                //防止计时过程中重复点击
                getAuthCodeTv.setClickable(false);
                requestData(0);
                // The countdown starts as soon as the request is sent, not when it succeeds.
                // handleError in requestData undoes it.
                timer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        getAuthCodeTv.setText((int) (millisUntilFinished / 1000)+ " s");
                    }

                    @Override
                    public void onFinish() {
                        getAuthCodeTv.setClickable(true);
                        getAuthCodeTv.setText("获取验证码");
                    }

                };
                timer.start();
                break;
            case R.id.ok_btn:

                // Checks run in order: SMS code, then both password fields, then equality. The
                // first failing check shows its message and stops.
                if (StringUtils.isEmpty(authCodeEdit.getText().toString())) {
                    Toast.makeText(ChangeLoginPasswordActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }

                String newPassword = loginPasswordEdit.getText().toString();
                String confirmPassword = confirmPasswordEdit.getText().toString();
                if (StringUtils.isEmpty(newPassword) || StringUtils.isEmpty(confirmPassword)) {
                    Toast.makeText(ChangeLoginPasswordActivity.this, "请输入新密码", Toast.LENGTH_SHORT).show();
                    return;
                }

                // An exact string comparison, so "abc123" against "abc124" stops with the mismatch
                // message and sends nothing.
                if (!newPassword.equals(confirmPassword)) {
                    Toast.makeText(ChangeLoginPasswordActivity.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                requestData(1);
                break;
        }
    }

    @Override
    public void requestData(int tag) {
        super.requestData(tag);

        // Dispatches on tag: 0 requests the SMS code, 1 submits the new password, and 3 reloads
        // the captcha image.
        switch (tag){
            case 0:
                // The device id matches the one in the captcha URL, so the server can check
                // verifyCode against the image it issued.
                JsonRequest postRequest = createPostRequest("personal/get_code.do", "", "", GetCodeBean.class,
                        new CommonResponseListener<GetCodeBean>() {
                            @Override
                            public void onSuccess(GetCodeBean response) {

                                if (response.isSuccess()) {
                                    tCode = response.data.t_c;
                                    rCode = response.data.r_c;
                                }
                                hideLoading();
                            }

                            // Cancels the countdown and restores the button's clickability and
                            // label, so the user can retry at once.
                            @Override
                            public void handleError(BaseHttpBean response) {
                                super.handleError(response);
                                if (timer != null) {
                                    timer.cancel();
                                }
                                getAuthCodeTv.setClickable(true);
                                getAuthCodeTv.setText("获取验证码");
                            }
                        });
                postRequest.addParam("mobile", userPhoneTv.getText().toString());
                postRequest.addParam("device", DeviceIdUtils.getOrCreateUuid());
                postRequest.addParam("verifyCode", imageCodeEdit.getText().toString());
                addRequest(postRequest);
                break;
            case 1:
                // Closes the page after a success toast. A failure shows the server message and
                // keeps the screen open.
                JsonRequest modifyLoginPassword = createPostRequest("personal/edit_pwd.do", "", "", BaseHttpBean.class,
                        new CommonResponseListener() {
                            @Override
                            public void onSuccess(Object o) {
                                handleResponse((BaseHttpBean) o);
                            }

                            public void handleResponse(BaseHttpBean response) {
                                if (response.isSuccess()) {
                                    Toast.makeText(ChangeLoginPasswordActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                                    closePage(true);
                                } else {
                                    Toast.makeText(ChangeLoginPasswordActivity.this, response.message, Toast.LENGTH_SHORT).show();
                                }
                                hideLoading();
                            }
                        });

                modifyLoginPassword.addParam("mobile", userPhoneTv.getText().toString());
                modifyLoginPassword.addParam("code", authCodeEdit.getText().toString());
                // Carries the rCode from the last successful code response in this screen's
                // lifetime.
                modifyLoginPassword.addParam("r_c", rCode);
                modifyLoginPassword.addParam("newPwd", loginPasswordEdit.getText().toString());

                addRequest(modifyLoginPassword);

                break;
            case 3:
                // Width and height 0 decode the image at full size. On error, hideLoading is still
                // called and the old image stays.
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
}
