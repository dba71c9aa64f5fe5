package com.garlaren.cnbuyers.utils;

import android.util.Log;

/**
 * Facade of {@link LogUtils} (d inherited) under the name older screens import.
 */
public class LogUtil extends LogUtils {

    public static void e(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }
}
