/*
 * Holds one pay-result listener for a checkstand screen until release clears it. Also checks
 * whether WeChat is installed, through an API object created with no app id.
 */
package com.garlaren.cnbuyers.wxapi;

import android.app.Activity;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 收银台的支付结果监听
 */
public class PayResultHelper {

    public OnPayResultListener listener;

    public void setListener(OnPayResultListener listener) {
        this.listener = listener;
    }

    public void release() {
        listener = null;
    }

    public static boolean isWechatInstalled(Activity activity) {
        return WXAPIFactory.createWXAPI(activity, null).isWXAppInstalled();
    }

    public interface OnPayResultListener {
        void onPayResult(boolean success);
    }
}
