/*
 * Loads the NativeApi library when the class initialises and declares native getIMEI and getSign;
 * getInstance returns a new instance every call.
 */
package com.garlaren.cnbuyers.utils;

import android.content.Context;

public class NativeApi {
    static {
        System.loadLibrary("NativeApi");
    }

    private static NativeApi nativapi;

    public static NativeApi getInstance() {
        return nativapi = new NativeApi();
    }

    public native String getIMEI(Context ctx);

    public native String getSign(Context context, String str);
}
