/*
 * Walks the user through replacing the account phone number in two steps, each gated by an image
 * captcha and an SMS code. Step one requests a code for the stored phone (loadData 0) and checks
 * it (loadData 1). Success hides the first layout, shows the second and reloads the captcha. Step
 * two requests a code for the new number (loadData 2) and submits the change (loadData 3); success
 * ends the local session through logout. Every request goes through loadData by its type number.
 * The rToken field carries the token from the latest code request into the next check or edit
 * call, so the calls must run in that order.
 */
package com.garlaren.cnbuyers.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.network.ApiRequest;
import com.garlaren.cnbuyers.network.CommonResponseListener;
import com.garlaren.cnbuyers.network.JsonCallback;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.bean.BaseHttpBean;
import com.garlaren.cnbuyers.bean.GetCodeBean;
import com.garlaren.cnbuyers.stack.ActivityStack;
import com.garlaren.cnbuyers.utils.DeviceIdUtils;
import com.garlaren.cnbuyers.utils.StringUtils;
import com.garlaren.cnbuyers.utils.UserPrefs;
import com.garlaren.cnbuyers.widgit.StatusBarUtil;
import com.lzy.okgo.OkGo;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class ChangeMobilePhoneActivity extends BaseActivity implements View.OnClickListener {
    private TextView authenticationText;
    private TextView bindPhoneText;
    private LinearLayout getCodeLayout;
    private LinearLayout changePhoneLayout;
    private TextView mobilePhoneText;//手机号
    private EditText codeEdit;//第一步验证码
    private EditText newMobilePhoneEdit;//第二步输入新号码
    private EditText newPhoneCodeEdit;//第二步确认修改时验证码输入框
    private EditText verifyImageCodeEdit;//第一步图形验证码
    private EditText bindImageCodeEdit; //第二步图形验证码
    private String checkToken;
    /**
     * Token from the latest successful get_code response. The step-one check sends it as r_c. Step
     * two replaces it with the token from its own code request, and the edit call sends that one.
     * It stays null until a code request succeeds.
     */
    private String rToken;
    /**
     * One countdown per code button, kept as a field so a repeat request can cancel the running
     * one and onDestroy can stop both.
     */
    private CountDownTimer authCodeTimer;
    private CountDownTimer newPhoneCodeTimer;

    private TextView getAuthCodeText;
    private TextView nextButton;
    private TextView getNewPhoneCodeText;
    private TextView okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_mobile_phone_layout);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops any pending ticks from writing to the button labels after the activity
        // is destroyed.
        if (authCodeTimer != null) {
            authCodeTimer.cancel();
        }
        if (newPhoneCodeTimer != null) {
            newPhoneCodeTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarDarkMode(this,true);
        getCodeLayout = (LinearLayout) findView(R.id.get_code_ly);
        changePhoneLayout = (LinearLayout) findView(R.id.change_phone_ly);
        authenticationText = (TextView) findView(R.id.authentication_tv);
        bindPhoneText = (TextView) findView(R.id.bind_phone_tv);
        mobilePhoneText = (TextView) findView(R.id.mobile_phone_tv);
        getAuthCodeText = (TextView) findView(R.id.get_auth_code_tv);
        nextButton = (TextView) findView(R.id.next_btn);
        getNewPhoneCodeText = (TextView) findView(R.id.get_new_phone_code_tv);
        okButton = (TextView) findView(R.id.ok_btn);
        codeEdit = (EditText) findView(R.id.code_et);
        newMobilePhoneEdit = (EditText) findView(R.id.new_mobile_phone_et);
        newPhoneCodeEdit = (EditText) findView(R.id.new_phone_code_et);
        verifyImageCodeEdit = (EditText) findViewById(R.id.image_code_ed_ver);
        bindImageCodeEdit = (EditText) findViewById(R.id.image_code_ed_bind);
    }

    @Override
    public void initData() {
        setTitleText("修改手机号码");
        // The stored phone is shown read-only. The same text is sent as the mobile in loadData 0
        // and 1, and as oldMobile in loadData 3.
        mobilePhoneText.setText(UserPrefs.getInstance().getUserPhone());
        // Highlights the step-one label. After the step-one check succeeds, the highlight moves to
        // the step-two label.
        authenticationText.setTextColor(getResources().getColor(R.color.main_red_text));
        // Loads the first captcha as soon as the screen opens.
        loadData(4);
    }

    @Override
    public void initListener() {
        getAuthCodeText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        getNewPhoneCodeText.setOnClickListener(this);
        // Tapping either captcha image fetches a fresh one. Both use type 4, which decides when
        // the response arrives which image view to fill.
        findViewById(R.id.image_code_ver).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData(4);
            }
        });
        findViewById(R.id.image_code_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData(4);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_auth_code_tv:
                // Sends the code request only when both the stored phone and the typed captcha are
                // non-empty. Otherwise the tap does nothing and no toast is shown.
                if (!((StringUtils.isEmpty(mobilePhoneText.getText().toString()) || (StringUtils.isEmpty(verifyImageCodeEdit.getText().toString()))))) {
                    loadData(0);
                }
                break;
            case R.id.next_btn:
                if (StringUtils.isEmpty(codeEdit.getText().toString())) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    // The check sends whatever rToken holds. That is null if no code request has
                    // succeeded yet.
                    loadData(1);
                }
                break;
            case R.id.get_new_phone_code_tv:
                // Only the new number is checked here. The step-two captcha text is sent as typed.
                if (StringUtils.isEmpty(newMobilePhoneEdit.getText().toString())) {
                    Toast.makeText(this, "请输入新手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    loadData(2);
                }
                break;
            case R.id.ok_btn:
                if (StringUtils.isEmpty(newPhoneCodeEdit.getText().toString())) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    loadData(3);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void loadData(int type) {
        super.loadData(type);

        switch (type) {
            case 0:
                ApiRequest jsonRequest = createRequest("personal/get_code.do", "", "", GetCodeBean.class, new CommonResponseListener<GetCodeBean>() {
                    @Override
                    public void onSuccess(GetCodeBean response) {
                        if (response.isSuccess()) {
                            // Both tokens are replaced from this response. r_c becomes the value
                            // the step-one check sends.
                            checkToken = response.data.t_c;
                            rToken = response.data.r_c;
                            // A countdown that is still running is cancelled first, so two timers
                            // never write the same label.
                            if (authCodeTimer != null) {
                                authCodeTimer.cancel();
                            }
                            // The button stays unclickable for 60 s and ticks each second. For
                            // example, with 45,300 ms left the label shows "45 s" because the
                            // integer division truncates. onFinish restores the label and makes
                            // the button clickable again.
                            getAuthCodeText.setClickable(false);
                            authCodeTimer = new CountDownTimer(60000, 1000){
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    getAuthCodeText.setText((int) (millisUntilFinished/1000) +" s");
                                }

                                @Override
                                public void onFinish() {
                                    getAuthCodeText.setClickable(true);
                                    getAuthCodeText.setText("获取验证码");
                                }
                            }.start();
                        } else {
                            Toast.makeText(ChangeMobilePhoneActivity.this, response.message, Toast.LENGTH_SHORT).show();
                        }
                        // Loading is dismissed on both the success branch and the server-message
                        // branch.
                        dismissLoading();
                    }
                });
                jsonRequest.addParam("mobile", mobilePhoneText.getText().toString());
                jsonRequest.addParam("device", DeviceIdUtils.getOrCreateUuid());
                jsonRequest.addParam("verifyCode", verifyImageCodeEdit.getText().toString());
                addRequest(jsonRequest);
                break;
            case 1:
                ApiRequest jsonRequest2 = createRequest("personal/check_mobile_and_code.do", "", "", BaseHttpBean.class, new CommonResponseListener<BaseHttpBean>() {
                    @Override
                    public void onSuccess(BaseHttpBean response) {
                        if (response.isSuccess()) {
                            // Moves the screen to step two by hiding the first layout and showing
                            // the second.
                            getCodeLayout.setVisibility(View.GONE);
                            changePhoneLayout.setVisibility(View.VISIBLE);
                            authenticationText.setTextColor(0xFF333333);
                            bindPhoneText.setTextColor(getResources().getColor(R.color.main_red_text));
                            // Fetches a new captcha for step two. If the step-one image view is no
                            // longer shown, setVerifyImage puts it in the step-two view.
                            loadData(4);
                        } else {
                            Toast.makeText(ChangeMobilePhoneActivity.this, response.message, Toast.LENGTH_SHORT).show();
                        }
                        dismissLoading();

                    }
                });
                jsonRequest2.addParam("mobile", mobilePhoneText.getText().toString());
                jsonRequest2.addParam("code", codeEdit.getText().toString());
                // Pairs the code with the token from the step-one code request.
                jsonRequest2.addParam("r_c", rToken);
                addRequest(jsonRequest2);
                break;
            case 2:
                ApiRequest jsonRequest3 = createRequest("personal/get_code.do", "", "", GetCodeBean.class, new CommonResponseListener<GetCodeBean>() {
                    @Override
                    public void onSuccess(GetCodeBean response) {
                        if (response.isSuccess()) {
                            // Overwrites the step-one token, so the edit call sends the token
                            // issued for the new number.
                            rToken = response.data.r_c;
                            checkToken = response.data.t_c;
                            // 验证码倒计时
                            if (newPhoneCodeTimer != null) {
                                newPhoneCodeTimer.cancel();
                            }
                            getNewPhoneCodeText.setClickable(false);
                            newPhoneCodeTimer = new CountDownTimer(60000, 1000){
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    getNewPhoneCodeText.setText((int) (millisUntilFinished/1000) +" s");
                                }

                                @Override
                                public void onFinish() {
                                    getNewPhoneCodeText.setClickable(true);
                                    getNewPhoneCodeText.setText("获取验证码");
                                }
                            }.start();
                        } else {
                            Toast.makeText(ChangeMobilePhoneActivity.this, response.message, Toast.LENGTH_SHORT).show();
                        }
                        dismissLoading();
                    }
                });

                // Targets the new number and uses the step-two captcha field rather than the
                // step-one one.
                jsonRequest3.addParam("mobile", newMobilePhoneEdit.getText().toString());
                jsonRequest3.addParam("device", DeviceIdUtils.getOrCreateUuid());
                jsonRequest3.addParam("verifyCode", bindImageCodeEdit.getText().toString());
                addRequest(jsonRequest3);
                break;
            case 3:
                ApiRequest jsonRequest4 = createRequest("personal/edit_mobile.do", "", "", GetCodeBean.class, new CommonResponseListener<GetCodeBean>() {
                    @Override
                    public void onSuccess(GetCodeBean response) {
                        if (response.isSuccess()) {
                            Toast.makeText(ChangeMobilePhoneActivity.this, "修改成功，请重新登录", Toast.LENGTH_SHORT).show();
                            // On success the user is told to sign in again, and logout resets
                            // local state.
                            logout();
                        } else {
                            Toast.makeText(ChangeMobilePhoneActivity.this, response.message, Toast.LENGTH_SHORT).show();
                        }
                        dismissLoading();
                    }
                });
                // oldMobile comes from the displayed phone. The code, r_c and mobile all come from
                // step two.
                jsonRequest4.addParam("oldMobile", mobilePhoneText.getText().toString());
                jsonRequest4.addParam("code", newPhoneCodeEdit.getText().toString());
                jsonRequest4.addParam("r_c", rToken);
                jsonRequest4.addParam("mobile", newMobilePhoneEdit.getText().toString());
                addRequest(jsonRequest4);
                break;
            case 4:
                // Requests the captcha bitmap keyed by the device UUID, the same value the code
                // requests send as device. Max width and height of 0 tell Volley not to scale the
                // image down. RGB_565 stores two bytes per pixel with no alpha.
                ImageRequest imageRequest = new ImageRequest("http://api.shop.example:8080/shop-app-webapp/user/initVerifyCode.do?device=" + DeviceIdUtils.getOrCreateUuid(), new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        setVerifyImage(response);
                    }

                    private void setVerifyImage(Bitmap response) {
                        dismissLoading();
                        if (response != null) {
                            // show the captcha in whichever step's image view is visible
                            ImageView imageView = (ImageView) findViewById(R.id.image_code_ver);
                            // When the step-one image view isn't shown, the bitmap goes to the
                            // step-two view instead.
                            if (!imageView.isShown()) {
                                imageView = (ImageView) findViewById(R.id.image_code_bind);
                            }
                            imageView.setImageBitmap(response);
                        }
                    }

                }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the loading indicator is dismissed and the image view keeps
                        // its previous bitmap.
                        dismissLoading();
                        error.printStackTrace();
                    }
                });
                addRequest(imageRequest);
                break;
        }
    }

    private void logout() {
        // The server logout is fire and forget. Its result is ignored, and the local cleanup below
        // runs at once without waiting for it.
        OkGo.post("http://api.shop.example:8080/shop-app-webapp/user/logout.do").execute(new JsonCallback<BaseHttpBean>() {
            @Override
            public void onSuccess(BaseHttpBean response) {
            }
        });
        // The sign is read before the prefs are cleared, because clearing them removes it.
        String userSign = UserPrefs.getInstance().getUserSign();
        removeThirdPartyOauth(userSign);
        UserPrefs.getInstance().getPrefs().clear();
        // After this, no previously set common parameter is added to later OkGo requests.
        OkGo.getInstance().getCommonParams().clear();
        // Finishes every activity in the stack, MainActivity last. Then a fresh MainActivity is
        // started with goods_detail set to 0.
        ActivityStack.finishAllExcept(MainActivity.class);
        ActivityStack.finishActivity(MainActivity.class);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("goods_detail", 0);
        startActivity(intent);
    }

    /**
     * Revokes the stored third-party authorization that matches the login sign. Any sign other
     * than "1", "2" or "3" does nothing. The listeners are empty, so the outcome of deleteOauth is
     * never observed.
     */
    private void removeThirdPartyOauth(String userSign) {

        if (userSign.equals("1")) {//QQ用户登录
            UMShareAPI.get(this).deleteOauth(ActivityStack.getCurrentActivity(), SHARE_MEDIA.QQ, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {
                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                }
            });
        } else if (userSign.equals("2")) {//微信用户登录
            UMShareAPI.get(this).deleteOauth(ActivityStack.getCurrentActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {
                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                }
            });
        } else if (userSign.equals("3")) {//微博用户登录
            UMShareAPI.get(this).deleteOauth(ActivityStack.getCurrentActivity(), SHARE_MEDIA.SINA, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {
                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                }
            });
        }

    }
}
