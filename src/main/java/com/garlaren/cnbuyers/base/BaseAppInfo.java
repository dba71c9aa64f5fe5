/*
 * Collects app and device facts into static fields that the rest of the app reads through static
 * getters. initAppInfo fills them from a Context. The package name and version come from the
 * package manager, and screen size and density come from the default display. The device id comes
 * from the telephony service, the model and OS release come from Build, and the label comes from
 * the application info. RequestManager.init calls it with the Application, so until then readers
 * see the field defaults.
 */
package com.garlaren.cnbuyers.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.garlaren.cnbuyers.bean.BaseBean;

public class BaseAppInfo extends BaseBean {
    /**
     * packageName, deviceId and deviceModel start as empty strings, while versionName,
     * deviceOsVersion and appName start as null. A read before initAppInfo therefore gets "" for
     * some fields and null for others.
     */
    private static String packageName = "";
    private static int versionCode;
    private static String versionName;
    private static int width;
    private static int height;
    private static int densityDip;
    private static float density;
    private static String deviceId = "";
    private static String deviceModel = "";
    private static String deviceOsVersion;
    private static String appName;

    public static void initAppInfo(Context context) {
        setPackageName(context.getPackageName());
        PackageInfo packageInfo = null;
        // A NameNotFoundException is printed and swallowed, which leaves versionName null and
        // versionCode 0.
        try {
            packageInfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);
            setVersionName(packageInfo.versionName);
            setVersionCode(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The pixel sizes reflect the orientation at the time of this call, so a rotated device
        // reports width and height swapped.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        setWidth(displayMetrics.widthPixels);
        setHeight(displayMetrics.heightPixels);
        // density is densityDpi divided by 160; for example, a 480 dpi screen gives a density of
        // 3.0.
        setDensity(displayMetrics.density);
        setDensityDip(displayMetrics.densityDpi);

        // Reading the device id can throw, for example without the phone-state permission. Any
        // exception falls back to an empty id.
        try {
            TelephonyManager tm = (TelephonyManager)context. getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
            deviceId = "";
        }
        setDeviceId(deviceId);
        setDeviceModel(Build.MODEL);
        setDeviceOsVersion(Build.VERSION.RELEASE);
        // The label is loaded from the application info of the package looked up above, in the
        // current locale.
        setAppName(packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
    }

    public static String getAppName() {
        return appName;
    }

    public static void setAppName(String appName) {
        BaseAppInfo.appName = appName;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static void setVersionCode(int versionCode) {
        BaseAppInfo.versionCode = versionCode;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static void setVersionName(String versionName) {
        BaseAppInfo.versionName = versionName;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static void setPackageName(String packageName) {
        BaseAppInfo.packageName = packageName;
    }

    public static int getHeight() {
        return height;
    }

    public static void setHeight(int height) {
        BaseAppInfo.height = height;
    }

    public static int getWidth() {
        return width;
    }

    public static void setWidth(int width) {
        BaseAppInfo.width = width;
    }

    public static int getDensityDip() {
        return densityDip;
    }

    public static void setDensityDip(int densityDip) {
        BaseAppInfo.densityDip = densityDip;
    }

    public static float getDensity() {
        return density;
    }

    public static void setDensity(float density) {
        BaseAppInfo.density = density;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setDeviceId(String deviceId) {
        BaseAppInfo.deviceId = deviceId;
    }

    public static String getDeviceModel() {
        return deviceModel;
    }

    public static void setDeviceModel(String deviceModel) {
        BaseAppInfo.deviceModel = deviceModel;
    }

    public static String getDeviceOsVersion() {
        return deviceOsVersion;
    }

    public static void setDeviceOsVersion(String deviceOsVersion) {
        BaseAppInfo.deviceOsVersion = deviceOsVersion;
    }
}
