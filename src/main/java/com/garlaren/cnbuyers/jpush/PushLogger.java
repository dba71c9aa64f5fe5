package com.garlaren.cnbuyers.jpush;

import android.util.Log;

import com.garlaren.cnbuyers.utils.LogUtils;

/**
 * Push log: the app logger (info, log, debug, error inherited) plus notice for state changes.
 */
public class PushLogger extends LogUtils {

    public static void notice(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }
}
