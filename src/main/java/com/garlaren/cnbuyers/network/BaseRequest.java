/*
 * Abstract Volley request that keeps form parameters and extra headers in its own maps and hands
 * them to Volley through the standard overrides. A subclass supplies buildParams, which getParams
 * calls each time it runs, on the same map that addParam, removeParam and clearParams edit; the
 * constructor triggers it once as well. The HTTP method lives in a local field, so setMethod can
 * change it after construction. A parsed result reaches the caller through deliverResponse and the
 * listener.
 */
package com.garlaren.cnbuyers.network;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.garlaren.cnbuyers.utils.MapUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求基类
 */
public abstract class BaseRequest<T> extends Request<T> {

    /**
     * Overwritten by the constructor; getMethod returns this field rather than the value passed to
     * super, so a later setMethod call changes the verb Volley uses.
     */
    private int method = Method.POST;
    private final Response.Listener<T> listener;
    private final Map<String, String> params = new HashMap<String, String>();
    private final Map<String, String> headers = new HashMap<String, String>();

    public BaseRequest(int method, String url, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.method = method;
        this.listener = listener;
        try {
            getParams();
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
    }

    public BaseRequest(String url, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        this(Method.POST, url, listener, errorListener);
    }

    @Override
    public String getUrl() {
        return super.getUrl();
    }

    public void setMethod(int method) {
        this.method = method;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    protected String getParamsEncoding() {
        return super.getParamsEncoding();
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        // 超时15s，不重试
        return new DefaultRetryPolicy(15000, 0, 1.0f);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Base headers are copied first and the local map is put on top, so a key added through
        // addHeader replaces a base header with the same name.
        Map<String, String> allHeaders = new HashMap<String, String>(super.getHeaders());
        allHeaders.putAll(headers);
        return allHeaders;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        //公共参数的代码块
        buildParams(params);
        // buildParams writes into this same map every time, so keys it sets overwrite earlier
        // values, while keys added through addParam that it does not touch stay; the live map is
        // returned, not a copy.
        return params;
    }

    @Override
    protected void deliverResponse(T response) {
        // With a null listener delivery does nothing and the response is dropped.
        if (listener != null)
            listener.onResponse(response);
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    /**
     * 添加post参数 value类型最好只限定基本值类型[String,int,float,double]，便于后期的转换处理；
     */
    public void addParam(String key, Object value) {
        if (TextUtils.isEmpty(key))
            return;
        // String.valueOf turns any value into text, for example addParam("page", 2) stores "2" and
        // a null value is stored as the text "null"; an existing key is overwritten.
        params.put(key, String.valueOf(value));
    }

    public void removeParam(String key) {
        if (params.containsKey(key))
            params.remove(key);
    }

    /**
     * 清空params
     */
    public void clearParams() {
        if (!MapUtils.isEmpty(params))
            params.clear();
    }

    public boolean hasParam(Object key) {
        return params.containsKey(key);
    }

    public abstract void buildParams(Map<String, String> params);

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        return null;
    }
}
