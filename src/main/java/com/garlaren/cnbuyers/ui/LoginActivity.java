/*
 * Offers phone login, phone registration, and QQ, WeChat and Weibo sign-in through the UMeng share
 * SDK. A third-party sign-in first fetches the platform profile and stores the name and gender,
 * then sends a platform ID and a type code to the server. A successful reply hands the returned
 * user to LoginHelper, while a 500 code opens BindPhoneActivity with the same ID and type. An
 * optional position extra read at start is forwarded to the next screens and written into the
 * logged-in user. The SDK needs onActivityResult forwarded to it and is released in onDestroy.
 */
package com.garlaren.cnbuyers.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.network.CommonResponseListener;
import com.garlaren.cnbuyers.network.JsonRequest;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.bean.BaseHttpBean;
import com.garlaren.cnbuyers.bean.PhoneLoginBean;
import com.garlaren.cnbuyers.utils.LogUtils;
import com.garlaren.cnbuyers.utils.LoginHelper;
import com.garlaren.cnbuyers.utils.UserPrefs;
import com.garlaren.cnbuyers.widgit.StatusBarUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginActivity extends BaseActivity {

    private TextView phoneLoginTv, phoneRegisterTv;
    /**
     * Optional value from the launching intent. When it is absent it stays null, and it is then
     * neither forwarded nor written into the user.
     */
    private String position;
    private ImageView closeIv;

    private LinearLayout qqLoginLl, weiboLoginLl;
    private TextView wechatLoginTv;

    /**
     * Type codes sent as thirdType and stored as the user sign: QQ is 1, WeChat is 2 and Weibo is
     * 0.
     */
    private String typeQq = "1", typeWechat = "2", typeWeibo = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
    }

    @Override
    public void readIntentExtras() {
        if (getIntent().getStringExtra("position") != null) {
            position = getIntent().getStringExtra("position");
        }
    }

    @Override
    public void bindViews() {
        // The title bar is hidden; this screen closes through its own close icon instead.
        showTitleBar(false);

        StatusBarUtil.setStatusBarDarkMode(this, true);
        phoneLoginTv = (TextView) findViewById(R.id.phone_login_tv);
        phoneRegisterTv = (TextView) findViewById(R.id.phone_register_tv);
        closeIv = (ImageView) findViewById(R.id.login_close_iv);

        qqLoginLl = (LinearLayout) findViewById(R.id.qq_login_ll);
        weiboLoginLl = (LinearLayout) findViewById(R.id.weibo_login_ll);
        wechatLoginTv = (TextView) findViewById(R.id.wechat_login_tv);
    }

    @Override
    public void setListeners() {
        phoneLoginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, PhoneLoginActivity.class);
                if (position != null) {
                    intent.putExtra("position", position);
                }
                startActivity(intent);
            }
        });

        phoneRegisterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, PhoneRegisterActivity.class);
                startActivity(intent);
            }
        });

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        qqLoginLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authorize(SHARE_MEDIA.QQ);
            }
        });

        wechatLoginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authorize(SHARE_MEDIA.WEIXIN);
            }
        });

        weiboLoginLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authorize(SHARE_MEDIA.SINA);
            }
        });
    }

    /**
     * Sends thirdType, thirdOpenid, and this device's JPush registration ID as regid.
     */
    void loginThird(final String thirdOpenid, final String thirdType) {
        JsonRequest request = createRequest("user/login_third.do", "", "", PhoneLoginBean.class, new CommonResponseListener() {
            @Override
            public void onSuccess(Object o) {
                handleLogin((PhoneLoginBean) o);
            }

            @Override
            public void onResponse(Object o) {
                handleResponse((BaseHttpBean) o);
            }

            public void handleLogin(PhoneLoginBean bean) {
                LogUtils.log(TAG, "onResponse: " + new Gson().toJson(bean));

                // The sign is stored before LoginHelper runs, recording which platform the login
                // came through.
                UserPrefs.getInstance().setUserSign(thirdType);

                // Copies position into the returned user object before LoginHelper.login receives
                // it.
                if (position != null) {
                    bean.data.user.position = position;
                }
                LoginHelper.getInstance().login(LoginActivity.this, bean);

                hideLoading();
            }

            public void handleResponse(BaseHttpBean bean) {
                super.handleResponse(bean);
                // A 500 code opens BindPhoneActivity carrying thirdType and thirdOpenid, so that
                // screen has the same platform identity that was sent here.
                if (bean.code.equals("500")) {
                    Intent intent = new Intent(LoginActivity.this, BindPhoneActivity.class);
                    if (position != null) {
                        intent.putExtra("position", position);
                    }

                    intent.putExtra("thirdType", thirdType);
                    intent.putExtra("thirdOpenid", thirdOpenid);
                    startActivity(intent);
                }
            }
        });
        request.addParam("thirdType", (Object) thirdType);
        request.addParam("thirdOpenid", (Object) thirdOpenid);
        request.addParam("regid", (Object) JPushInterface.getRegistrationID(getApplicationContext()));
        addRequest(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The UMeng SDK only receives the result of the platform's authorization screen, and so
        // calls back the UMAuthListener, when the result is forwarded here.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    private void authorize(final SHARE_MEDIA share_media) {
        UMShareConfig config = new UMShareConfig();
        // Asks the SDK to authorize when it fetches the user info.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
        UMShareAPI.get(this).getPlatformInfo(this, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.d(TAG, "onStart 授权开始");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> data) {
                Log.d(TAG, "onComplete 授权完成");

                // Keys read from the SDK result map; only some of them are used below.
                String uid = data.get("uid");
                String openid = data.get("openid");
                String unionid = data.get("unionid");
                String access_token = data.get("access_token");
                String refresh_token = data.get("refresh_token");
                String expires_in = data.get("expires_in");
                String name = data.get("name");
                String gender = data.get("gender");
                String iconurl = data.get("iconurl");

                UserPrefs.getInstance().setUserName(name);
                UserPrefs.getInstance().setUserGender(gender);
                // Each platform sends a different ID: QQ uses unionid, WeChat uses openid and
                // Weibo uses access_token. For example, a WeChat sign-in calls loginThird(openid,
                // "2").
                if (share_media == SHARE_MEDIA.QQ) {
                    loginThird(unionid, typeQq);

                } else if (share_media == SHARE_MEDIA.WEIXIN) {
                    loginThird(openid, typeWechat);

                } else if (share_media == SHARE_MEDIA.SINA) {
                    loginThird(access_token, typeWeibo);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // Errors and cancels are only logged, and the user stays on this screen.
                Log.d(TAG, "onError 授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Log.d(TAG, "onCancel 授权取消");
            }
        });
    }

    @Override
    public void initViews() {

    }
}
