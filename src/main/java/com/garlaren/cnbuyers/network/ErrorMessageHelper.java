/*
 * Turns a Volley error into a user-facing string from the app's resources. The checks run in a
 * fixed order: timeout first, then server and auth errors, then network and no-connection errors.
 * Anything else, including an object that is not a Volley error, gets the generic http_error text.
 * Among server errors, only statuses 401, 404 and 422 try to show the server's own message.
 */
package com.garlaren.cnbuyers.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.utils.JsonUtils;

import org.json.JSONObject;

public class ErrorMessageHelper {
    public static String getErrorMessage(Object error, Context context) {
        if (error instanceof TimeoutError) {
            return context.getResources().getString(R.string.http_server_off);
        } else if (isServerError(error)) {
            return getServerErrorMessage(error, context);
        } else if (isNetworkError(error)) {
            return context.getResources().getString(R.string.http_network_no);
        }
        return context.getResources().getString(R.string.http_error);
    }

    private static boolean isNetworkError(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }


    private static boolean isServerError(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    private static String getServerErrorMessage(Object error, Context context) {
        // The cast holds because this method is reached only after isServerError matched a
        // ServerError or AuthFailureError.
        VolleyError volleyError = (VolleyError) error;
        NetworkResponse response = volleyError.networkResponse;
        if (response != null) {
            switch (response.statusCode) {
                case 404:
                case 422:
                case 401:
                    try {
                        // The body is decoded with the platform default charset. A 422 body
                        // {"error":"bad phone"} yields "bad phone", while a body without an
                        // "error" key, or one that fails to parse, falls back to the Volley
                        // message below.
                        JSONObject object = JsonUtils.parseObject(new String(response.data));
                        if (object != null && object.has("error")) {
                            return String.valueOf(object.get("error"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return volleyError.getMessage();
                default:
                    // Other statuses such as 500 get the generic text, and the response body is
                    // not read.
                    return context.getResources().getString(R.string.http_error);
            }
        } else {
            return context.getResources().getString(R.string.http_error);
        }
    }
}
