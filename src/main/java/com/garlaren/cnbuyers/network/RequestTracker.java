/*
 * Thin wrapper over the RequestManager singleton: it starts its queue, enqueues requests under a
 * tag, and cancels all requests with a given tag, ignoring null or empty tags.
 */
package com.garlaren.cnbuyers.network;

import android.text.TextUtils;

import com.android.volley.Request;

public class RequestTracker {

    public void start2(){
        com.garlaren.cnbuyers.base.RequestManager.getInstance().getRequestQueue().start();
    }

    public <T> void addRequest(Request<T> request, String tag) {
        com.garlaren.cnbuyers.base.RequestManager.getInstance().addRequest(request,tag);
    }
    public void cancelRequest(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        com.garlaren.cnbuyers.base.RequestManager.getInstance().cancelAll(tag);
    }
}
