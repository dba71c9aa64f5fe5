package com.garlaren.cnbuyers.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;

/**
 * Takes the results of JPush tag/alias/mobile-number operations from MyJPushMessageReceiver. The
 * app starts no such operation of its own, so a result is only logged.
 */
public class PushResultDispatcher {

    private static final String TAG = "PushResult";
    private static final PushResultDispatcher INSTANCE = new PushResultDispatcher();

    public static PushResultDispatcher getInstance() {
        return INSTANCE;
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
        PushLogger.info(TAG, "tag operation result: " + message);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        PushLogger.info(TAG, "tag check result: " + message);
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
        PushLogger.info(TAG, "alias operation result: " + message);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
        PushLogger.info(TAG, "mobile number operation result: " + message);
    }
}
