// Stand-in for ShareSDK (MobTech, not served by any registry): only the members this app calls.
// initSDK does nothing; no network.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
