// Stand-in for Umeng Share + third-party sign-in (not served by any registry): only the members this app
// calls. It answers as a device without QQ/WeChat/Weibo: isInstall is false, getPlatformInfo and
// deleteOauth report onError(platform, action, "... not installed") on the main thread. No network.
// Every request is recorded (platform, kind) in a static list that a test can read via requests().
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UMShareAPI {

    // action codes passed to UMAuthListener, as the real SDK numbers them
    static final int ACTION_AUTHORIZE = 0;
    static final int ACTION_DELETE = 1;
    static final int ACTION_GET_PROFILE = 2;

    /** One recorded request: which platform, and what was asked ("getPlatformInfo", "deleteOauth", "isInstall"). */
    public static final class Request {
        public final SHARE_MEDIA platform;
        public final String kind;

        Request(SHARE_MEDIA platform, String kind) {
            this.platform = platform;
            this.kind = kind;
        }

        @Override
        public String toString() {
            return platform + ":" + kind;
        }
    }

    private static final List<Request> requests = new ArrayList<Request>();
    private static UMShareAPI instance;

    private UMShareConfig shareConfig;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        shareConfig = config;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        record(platform, "isInstall");
        return false;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        record(platform, "getPlatformInfo");
        postNotInstalled(platform, ACTION_GET_PROFILE, listener);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        record(platform, "deleteOauth");
        postNotInstalled(platform, ACTION_DELETE, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }

    static Throwable notInstalled(SHARE_MEDIA platform) {
        return new Throwable(platform + " not installed");
    }

    static void record(SHARE_MEDIA platform, String kind) {
        synchronized (requests) {
            requests.add(new Request(platform, kind));
        }
    }

    private static void postNotInstalled(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(platform, action, notInstalled(platform));
            }
        });
    }

    // ---- test accessors (not part of the real SDK) ----

    public static List<Request> requests() {
        synchronized (requests) {
            return Collections.unmodifiableList(new ArrayList<Request>(requests));
        }
    }

    public static void clearRequests() {
        synchronized (requests) {
            requests.clear();
        }
    }
}
