/*
 * Every method forwards to write with a fixed priority. log, d, debug and print use DEBUG, i and
 * info use INFO, w uses WARN, and error uses ERROR.
 */
package com.garlaren.cnbuyers.utils;

import android.util.Log;

/**
 * The app's logger over android.util.Log; silent when AppConfig.DEBUG is off. LogUtil and
 * jpush.PushLogger are thin facades over it.
 */
public class LogUtils {

    public static void log(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void print(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        write(Log.WARN, tag, msg);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    /**
     * Protected so that subclasses such as LogUtil can add their own levels.
     */
    protected static void write(int priority, String tag, String msg) {
        if (AppConfig.DEBUG) {
            // A null tag or message is written as the text "null", so Log.println never receives
            // null.
            Log.println(priority, tag == null ? "null" : tag, msg == null ? "null" : msg);
        }
    }
}
