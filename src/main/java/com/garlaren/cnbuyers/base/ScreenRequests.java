package com.garlaren.cnbuyers.base;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garlaren.cnbuyers.network.ApiRequest;
import com.garlaren.cnbuyers.network.CommonResponseListener;
import com.garlaren.cnbuyers.network.ErrorMessageHelper;

/**
 * How BaseActivity and BaseFragment build their requests to the shop backend.
 */
final class ScreenRequests {

    private ScreenRequests() {
    }

    /**
     * A POST to the shop backend (path relative to ApiUrls.BASE_URL) with the saved login's token
     * and openid. tag names the request in the log (empty: logTag); a non-empty loadingMsg shows
     * the screen's loading dialog. The listener is a CommonResponseListener (envelope handling,
     * given the screen as its context) or a plain Response.Listener. screen may be null (a
     * fragment whose host is no BaseActivity).
     */
    @SuppressWarnings("unchecked")
    static <T> ApiRequest<T> create(BaseActivity screen, String logTag, String path, String tag, String loadingMsg,
                                    Class<T> responseClass, Response.Listener listener,
                                    Response.ErrorListener errorListener) {
        if (listener instanceof CommonResponseListener) {
            ((CommonResponseListener) listener).setContext(screen);
        }
        if (screen != null && !TextUtils.isEmpty(loadingMsg)) {
            screen.showProgress(loadingMsg, true);
        }
        return new ApiRequest<T>(TextUtils.isEmpty(tag) ? logTag : tag, path, responseClass, listener, errorListener);
    }

    /** The Volley tag of one screen's or fragment's requests, so its onDestroy cancels exactly these. */
    static String requestTag(Object owner, String logTag) {
        return logTag + "@" + System.identityHashCode(owner);
    }

    /** Toasts why a request failed; context is null once the screen has gone, and nothing shows. */
    static void showError(Context context, VolleyError error) {
        if (context != null) {
            Toast.makeText(context, ErrorMessageHelper.getErrorMessage(error, context), Toast.LENGTH_SHORT).show();
        }
    }
}
