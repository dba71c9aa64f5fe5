/*
 * Each getter fetches the application object again and reads the resource through it, so callers
 * need no Context of their own. Screen width and height are passed on to DimensionUtils, so they
 * are the pixel sizes from the current display metrics.
 */
package com.garlaren.cnbuyers.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.garlaren.cnbuyers.AppApplication;
import com.garlaren.cnbuyers.utils.display.DimensionUtils;

/**
 * Resources of the app read without a screen at hand (through the application context).
 */
public class ResourcesUtil {

    /**
     * Every method goes through this lookup on each call, and no Context is stored in a static
     * field here.
     */
    private static Context context() {
        return AppApplication.getInstance();
    }

    public static String getString(int resId) {
        return context().getString(resId);
    }

    public static int getColor(int resId) {
        // ContextCompat resolves the colour with or without the theme, depending on the platform
        // version.
        return ContextCompat.getColor(context(), resId);
    }

    public static String[] getStringArray(int resId) {
        return context().getResources().getStringArray(resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(context(), resId);
    }

    public static int getScreenWidth() {
        return DimensionUtils.getScreenWidth(context());
    }

    public static int getScreenHeight() {
        return DimensionUtils.getScreenHeight(context());
    }
}
