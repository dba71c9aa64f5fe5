package com.garlaren.cnbuyers.utils;

import android.content.Context;

/**
 * Facts about the installed app.
 */
public class AppUtils {

    /** The package name the app is installed under, e.g. for a market link. */
    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }
}
