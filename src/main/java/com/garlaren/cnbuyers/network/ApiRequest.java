package com.garlaren.cnbuyers.network;

import android.text.TextUtils;

import com.android.volley.Response;
import com.garlaren.cnbuyers.utils.UserPrefs;

/**
 * A JsonRequest to the shop backend: a relative path is taken from {@link ApiUrls#BASE_URL}
 * (an absolute http(s) URL is used as it is), and the saved login's token and openid go along
 * as form parameters, as on every OkGo request.
 */
public class ApiRequest<T> extends JsonRequest<T> {

    public ApiRequest(String tag, String path, Class<T> responseClass, Response.Listener<T> listener,
                      Response.ErrorListener errorListener) {
        super(tag, toUrl(path), responseClass, listener, errorListener);
        String token = UserPrefs.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            addParam("token", token);
            addParam("openid", UserPrefs.getInstance().getOpenId());
        }
    }

    public static String toUrl(String path) {
        if (path == null) {
            return ApiUrls.BASE_URL;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return ApiUrls.BASE_URL + (path.startsWith("/") ? path.substring(1) : path);
    }
}
