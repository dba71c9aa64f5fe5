// Stand-in for AndroidAutoSize (not served by any registry): only the members this app calls.
package me.jessyan.autosize;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Rescales density so that sizeInDp dp span the whole screen width (or height): density =
 * screen pixels / sizeInDp. densityDpi and scaledDensity follow (keeping the user's font scale),
 * on the activity's and the application's DisplayMetrics.
 */
public final class AutoSize {
    private AutoSize() {
    }

    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
        if (activity == null || sizeInDp <= 0) {
            return;
        }
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        DisplayMetrics screen = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(screen);
        int screenPixels = isBaseOnWidth ? screen.widthPixels : screen.heightPixels;
        if (screenPixels <= 0) {
            screenPixels = isBaseOnWidth ? system.widthPixels : system.heightPixels;
        }
        float targetDensity = screenPixels * 1.0f / sizeInDp;
        // System resources are never rescaled here, so they keep the device density and the
        // user's font scale.
        float fontScale = system.density > 0 ? system.scaledDensity / system.density : 1f;
        float targetScaledDensity = targetDensity * fontScale;
        int targetDensityDpi = (int) (targetDensity * DisplayMetrics.DENSITY_DEFAULT);
        apply(activity.getResources().getDisplayMetrics(), targetDensity, targetDensityDpi, targetScaledDensity);
        apply(activity.getApplication() != null ? activity.getApplication().getResources().getDisplayMetrics() : null,
                targetDensity, targetDensityDpi, targetScaledDensity);
    }

    private static void apply(DisplayMetrics metrics, float density, int densityDpi, float scaledDensity) {
        if (metrics == null) {
            return;
        }
        metrics.density = density;
        metrics.densityDpi = densityDpi;
        metrics.scaledDensity = scaledDensity;
    }
}
