package com.garlaren.cnbuyers.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts: plain, centred, and the older screens' custom toast (optional icon above the text).
 */
public class ToastUtil {

    public static void showToast(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void showCenterToast(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /** Shows the string resource, short. */
    public static void showCustomViewToast(Context context, int textResId) {
        showCustomViewToast(context, 0, context.getString(textResId), Toast.LENGTH_SHORT);
    }

    /** Centred toast with the text and, when iconResId is not 0, the icon above it. */
    public static void showCustomViewToast(Context context, int iconResId, CharSequence text, int duration) {
        if (iconResId == 0) {
            showCenterToast(context, text, duration);
            return;
        }
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(0xFFFFFFFF);
        view.setGravity(Gravity.CENTER);
        int pad = DensityUtils.dip2px(context, 12);
        view.setPadding(pad, pad, pad, pad);
        view.setBackgroundColor(0xCC000000);
        view.setCompoundDrawablesWithIntrinsicBounds(0, iconResId, 0, 0);
        view.setCompoundDrawablePadding(pad / 2);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
