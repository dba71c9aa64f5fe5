package com.garlaren.cnbuyers.permission;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Helpers of the annotation-driven permission requester: which permissions are still missing,
 * whether Android wants a rationale shown, and the Activity behind an Activity or Fragment host.
 */
public abstract class BaseMPermission {

    private static final String TAG = "BaseMPermission";

    /** Runtime permissions exist from Android 6.0 (API 23) on. */
    public static boolean isOverMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** The permissions among the given ones that are not granted yet. */
    public static List<String> findDeniedPermissions(Activity activity, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /** True if Android advises explaining any of the denied permissions before asking again. */
    public static boolean shouldShowRationale(Activity activity, List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static Activity getActivity(Object host) {
        if (host instanceof Activity) {
            return (Activity) host;
        } else if (host instanceof Fragment) {
            return ((Fragment) host).getActivity();
        }
        throw new IllegalArgumentException(host.getClass().getName() + " is not supported");
    }

    /**
     * With enabled set, logs each of the permissions the app's manifest does not declare: asking
     * for such a permission is always denied without a dialog.
     */
    public static void check(boolean enabled, Activity activity, String[] permissions) {
        if (!enabled) {
            return;
        }
        List<String> declared = new ArrayList<>();
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                declared.addAll(Arrays.asList(info.requestedPermissions));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "package not found: " + activity.getPackageName());
            return;
        }
        for (String permission : permissions) {
            if (!declared.contains(permission)) {
                Log.w(TAG, permission + " is not declared in AndroidManifest.xml");
            }
        }
    }
}
