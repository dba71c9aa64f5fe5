// Stand-in for JPush (cn.jiguang push SDK, not served by any registry): only the members this app calls.
// No network and no push service: init only records that it was called (read back through the static
// test accessors below), onResume/reportNotificationOpened do nothing, getRegistrationID returns a fixed
// local id.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    /** Fixed id handed out instead of one issued by the push server. */
    private static final String LOCAL_REGISTRATION_ID = "local-jpush-regid";

    private static boolean initialized;

    public static synchronized void init(Context context) {
        initialized = true;
    }

    public static void onResume(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return LOCAL_REGISTRATION_ID;
    }

    public static void reportNotificationOpened(Context context, String msgId) {
    }

    // ---- test accessors (not part of the real SDK) ----

    public static synchronized boolean wasInitialized() {
        return initialized;
    }

    public static synchronized void resetForTest() {
        initialized = false;
    }
}
