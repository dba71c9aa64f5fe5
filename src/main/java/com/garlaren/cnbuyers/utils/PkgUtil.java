package com.garlaren.cnbuyers.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's own package name and version name.
 */
public class PkgUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** versionName from the package manager, "" when it can't be read. */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
