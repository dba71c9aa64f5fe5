package com.garlaren.cnbuyers.utils.display;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels and sizes derived from it. utils.screen.DimensionUtils and
 * utils.ScreenUtil inherit these.
 */
public class DimensionUtils {

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** The goods banner is square: as high as the screen is wide. */
    public static int getBannerHeight(Context context) {
        return getScreenWidth(context);
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
