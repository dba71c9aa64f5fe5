// Stand-in for JPush (cn.jiguang push SDK, not served by any registry): only the members this app calls.
// No network and no push service: init/onResume/reportNotificationOpened only record that they were
// called (read back through the static test accessors below), getRegistrationID returns a fixed local id.
package cn.jpush.android.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
    private static int resumeCount;
    private static final List<String> openedMessageIds = new ArrayList<String>();

    public static synchronized void init(Context context) {
        initialized = true;
    }

    public static synchronized void onResume(Context context) {
        resumeCount++;
    }

    public static String getRegistrationID(Context context) {
        return LOCAL_REGISTRATION_ID;
    }

    public static synchronized void reportNotificationOpened(Context context, String msgId) {
        openedMessageIds.add(msgId);
    }

    // ---- test accessors (not part of the real SDK) ----

    public static synchronized boolean wasInitialized() {
        return initialized;
    }

    public static synchronized int resumeCount() {
        return resumeCount;
    }

    public static synchronized List<String> openedMessageIds() {
        return Collections.unmodifiableList(new ArrayList<String>(openedMessageIds));
    }

    public static synchronized void resetForTest() {
        initialized = false;
        resumeCount = 0;
        openedMessageIds.clear();
    }
}
