package cn.xiaoneng.util;

import android.util.Log;

/**
 * Debug log of the customer-service utilities (XmlConfigReader), written to android.util.Log.
 */
public class LogUtil {

    private static final String TAG = "xiaoneng";

    public static void log(String msg) {
        Log.d(TAG, msg == null ? "null" : msg);
    }
}
