// Stand-in for ShareSDK (MobTech, not served by any registry): only the members this app calls.
// initSDK only records that it was called; no network.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    private static boolean initialized;

    public static synchronized void initSDK(Context context) {
        initialized = true;
    }

    // ---- test accessor (not part of the real SDK) ----

    public static synchronized boolean wasInitialized() {
        return initialized;
    }
}
