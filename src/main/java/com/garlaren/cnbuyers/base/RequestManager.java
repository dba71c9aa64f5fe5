/*
 * Process-wide holder of one Volley RequestQueue built from the Application. init records the
 * application, makes this object the shared instance, turns Volley debug logging off and fills
 * BaseAppInfo. The queue is created lazily on first use, so init must run before the first request
 * is added. Requests carry tags so that cancelAll can drop a group by tag.
 */
package com.garlaren.cnbuyers.base;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;

public class RequestManager {
    private RequestQueue requestQueue = null;
    private Application application = null;
    private static final String TAG = "ZJIEC_TAG";
    private static RequestManager instance = null;

    public void init(Application application, boolean isDebug, String debugTag) {
        this.application = application;
        // Makes this object the one getInstance returns, replacing any instance created earlier.
        instance = this;
        configureLog(isDebug, debugTag);
        BaseAppInfo.initAppInfo(application);
    }

    public static void configureLog(boolean isDebug, String debugTag) {
        VolleyLog.DEBUG = false;
    }

    public static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // The lock is taken only while the queue is still null. The second check inside it
            // stops two threads from each creating a queue.
            synchronized (RequestManager.class) {
                if (requestQueue == null) {
                    requestQueue = Volley.newRequestQueue(application);
                }
            }
        }
        return requestQueue;
    }

    public <T> void addRequest(Request<T> request, String t) {
        // Null or empty tags fall back to TAG, so all such requests share one group for cancelAll.
        String string = TextUtils.isEmpty(t) ? TAG : t;
        request.setTag(string);
        this.getRequestQueue().add(request);
    }

    public <T> void addRequest(Request<T> request) {
        request.setTag(TAG);
        this.getRequestQueue().add(request);
    }

    public void cancelAll(Object tag) {
        // If no request was ever added, the queue does not exist and there is nothing to cancel.
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }
}
