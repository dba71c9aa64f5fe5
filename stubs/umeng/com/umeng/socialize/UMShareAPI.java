// Stand-in for Umeng Share + third-party sign-in (not served by any registry): only the members this app
// calls. Sign-in answers as a device with QQ/WeChat/Weibo installed where the user agrees: isInstall is
// true; getPlatformInfo reports onStart, then onComplete(platform, action, user fields) on the main thread,
// the fields (uid, openid, unionid, access_token, ...) made from the platform's name, so the same for one
// platform each time; deleteOauth reports onStart, then onComplete with no fields. No network.
// Sharing, in ShareAction, answers likewise as a device with the app where the user shares.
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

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
        return true;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        record(platform, "getPlatformInfo");
        postComplete(platform, ACTION_GET_PROFILE, userOf(platform), listener);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        record(platform, "deleteOauth");
        postComplete(platform, ACTION_DELETE, new HashMap<String, String>(), listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }

    static void record(SHARE_MEDIA platform, String kind) {
        synchronized (requests) {
            requests.add(new Request(platform, kind));
        }
    }

    /** The user who agrees on this platform: every field made from the platform's name. */
    private static Map<String, String> userOf(SHARE_MEDIA platform) {
        String p = platform.name().toLowerCase(Locale.ROOT);
        Map<String, String> data = new HashMap<String, String>();
        data.put("uid", p + "-uid");
        data.put("openid", p + "-openid");
        data.put("unionid", p + "-unionid");
        data.put("access_token", p + "-access-token");
        data.put("refresh_token", p + "-refresh-token");
        data.put("expires_in", "7776000");
        data.put("name", p + " user");
        data.put("gender", "男");
        data.put("iconurl", "");
        return data;
    }

    private static void postComplete(final SHARE_MEDIA platform, final int action, final Map<String, String> data,
                                     final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, action, data);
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
