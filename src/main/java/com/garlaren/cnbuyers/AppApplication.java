package com.garlaren.cnbuyers;

import android.content.Context;
import android.text.TextUtils;

import com.garlaren.cnbuyers.base.CNBApplication;
import com.garlaren.cnbuyers.base.RequestManager;
import com.garlaren.cnbuyers.utils.UserPrefs;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import cn.jpush.android.api.JPushInterface;

/**
 * The manifest's application. At start it sets up the app-wide Volley queue, push, and adds the
 * login saved in an earlier run to OkGo's common params (token and openid go with every OkGo
 * request, as after LoginHelper.login).
 */
public class AppApplication extends CNBApplication {

    private static AppApplication instance;

    public static AppApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        RequestManager.getInstance().init(this, BuildConfig.DEBUG, "cnbuyers");
        JPushInterface.init(this);
        restoreLogin();
    }

    private void restoreLogin() {
        String token = UserPrefs.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            HttpParams params = new HttpParams();
            params.put("token", token);
            params.put("openid", UserPrefs.getInstance().getOpenId());
            OkGo.getInstance().addCommonParams(params);
        }
    }
}
