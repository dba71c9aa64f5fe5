package com.garlaren.cnbuyers.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.garlaren.cnbuyers.widgit.StatusBarUtil;

/**
 * Status bar helpers of the newer screens: a transparent bar drawn over the content, dark or light
 * bar icons, and room for the bar above a header. getStatusBarHeight and setStatusBarDarkMode are
 * inherited from widgit.StatusBarUtil.
 */
public class StatusBarUtils extends StatusBarUtil {

    /** Transparent status bar with the content laid out beneath it. */
    public static void transparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void setTransparent(Activity activity) {
        transparentStatusBar(activity);
    }

    public static void setTranslucent(Activity activity) {
        transparentStatusBar(activity);
    }

    public static void setTranslucentStatus(Activity activity) {
        transparentStatusBar(activity);
    }

    /** dark = dark icons and text on the status bar (for light headers); needs Android 6. */
    public static void setDarkMode(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }

    public static void setDarkFont(Activity activity, boolean dark) {
        setDarkMode(activity, dark);
    }

    public static void setLightStatusBar(Activity activity, boolean dark) {
        setDarkMode(activity, dark);
    }

    public static void setStatusTextDark(Activity activity, boolean dark) {
        setDarkMode(activity, dark);
    }

    /** Pads the view's top by the status bar height, so its content starts below the bar. */
    public static void setStatusBarPadding(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(activity),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setStatusBar(Activity activity, View view) {
        setStatusBarPadding(activity, view);
    }

    /** Makes a toolbar of fixed height taller by the status bar and pads its content below it. */
    public static void adaptToolbar(Activity activity, View toolbar) {
        if (activity == null || toolbar == null) {
            return;
        }
        ViewGroup.LayoutParams lp = toolbar.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += getStatusBarHeight(activity);
            toolbar.setLayoutParams(lp);
        }
        setStatusBarPadding(activity, toolbar);
    }
}
