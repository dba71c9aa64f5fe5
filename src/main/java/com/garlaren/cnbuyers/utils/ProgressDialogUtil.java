/*
 * Keeps a single app-wide progress dialog in a static field. show either reuses it for the same
 * activity, updating the message, cancelability and cancel listener, or replaces it when a
 * different activity asks. Both dismiss forms cancel the dialog and forget it. Overloads that take
 * a cancel listener make the dialog cancelable; the others make it non-cancelable.
 */
package com.garlaren.cnbuyers.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * 进度条工具类
 */
public class ProgressDialogUtil {

    /**
     * Holds at most one dialog; it is null before the first show and after a dismissal.
     */
    private static ProgressDialog mProgressDialog;

    private static final String DEFAULT_MESSAGE = "";

    private ProgressDialogUtil() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void show(Activity activity) {
        show(activity, DEFAULT_MESSAGE, false, null);
    }

    public static void show(Activity activity, DialogInterface.OnCancelListener cancelListener) {
        show(activity, DEFAULT_MESSAGE, true, cancelListener);
    }

    public static void show(Activity activity, String message) {
        show(activity, message, false, null);
    }

    public static void show(Activity activity, String message, DialogInterface.OnCancelListener cancelListener) {
        show(activity, message, true, cancelListener);
    }

    public static void show(Activity activity, String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // A null or finishing activity cannot host the dialog window, so nothing is shown.
        if (null == activity || activity.isFinishing()) {
            return;
        }

        if (null == mProgressDialog) {
            mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setMessage(message);
            mProgressDialog.setOwnerActivity(activity);
            mProgressDialog.setOnCancelListener(cancelListener);
            mProgressDialog.setCancelable(cancelable);
        } else {
            if (activity.equals(mProgressDialog.getOwnerActivity())) {
                mProgressDialog.setMessage(message);
                mProgressDialog.setCancelable(cancelable);
                mProgressDialog.setOnCancelListener(cancelListener);
            } else {
                // The old dialog belongs to another activity, so it is cancelled if it is showing,
                // and a new dialog is built for this activity.
                dismiss();
                mProgressDialog = new ProgressDialog(activity);
                mProgressDialog.setMessage(message);
                mProgressDialog.setCancelable(cancelable);
                mProgressDialog.setOwnerActivity(activity);
                mProgressDialog.setOnCancelListener(cancelListener);
            }
        }

        // Skips show on a dialog that is already on screen.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public static void dismiss(Activity activity) {
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            Activity ownerActivity = mProgressDialog.getOwnerActivity();
            // Compared by reference, so a call from an activity that does not own the dialog
            // leaves it up.
            if (ownerActivity == activity) {
                // cancel rather than dismiss, so the registered OnCancelListener also runs.
                mProgressDialog.cancel();
                mProgressDialog = null;
            }
        }
    }

    /**
     * Closes the dialog whichever activity owns it; a dialog that exists but is not showing is
     * kept.
     */
    public static void dismiss() {
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
            mProgressDialog = null;
        }
    }
}
