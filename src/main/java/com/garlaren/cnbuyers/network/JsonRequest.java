/*
 * Volley request that decodes the response bytes as text using the charset from the headers. It
 * logs that text under the request's tag and converts it to responseClass through
 * GsonUtils.fromJson2.
 */
package com.garlaren.cnbuyers.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.garlaren.cnbuyers.utils.GsonUtils;
import com.garlaren.cnbuyers.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class JsonRequest<T> extends BaseRequest<T> {


    /**
     * Target class for parsing; both constructors set it, and setResponseClass can replace it
     * before the response arrives.
     */
    private Class<T> responseClass;
    private String tag ;
    public JsonRequest(String tag, String url, Class<T> responseClass, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
        setResponseClass(responseClass);
        this.tag = tag;
    }

    public JsonRequest(int method,String tag, String url, Class<T> responseClass, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        setResponseClass(responseClass);
        this.tag = tag;
    }


    public void setResponseClass(Class<T> responseClass) {
        this.responseClass = responseClass;
    }

    public Class<T> getResponseClass() {
        return this.responseClass;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        new String(response.data);
        String result = null;
        // If the header charset cannot be applied, the bytes are decoded with the platform default
        // charset instead; the finally block logs whichever result was produced.
        try {
            result = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (Exception e) {
            e.printStackTrace();
            result = new String(response.data);
        } finally {
            LogUtils.d("dev", this.tag + "  result----->" + result);
        }
        // HttpHeaderParser.parseCacheHeaders builds Volley's cache entry from the response
        // headers.
        return Response.success(GsonUtils.fromJson2(result, getResponseClass()), HttpHeaderParser.parseCacheHeaders(response));
    }


    /**
     * 子类override，实现额外的参数添加,params会作为post的参数
     * @param params
     */
    @Override
    public void buildParams(Map<String, String> params){
        params.putAll(getExtraParams());
        LogUtils.d("JsonRequest", "params........" + params);
    }

    /**
     * Declared final, so subclasses cannot override it. It returns a new empty map on each call,
     * and both buildParams and MultipartRequest.appendParams read from it.
     */
    public final Map<String, String> getExtraParams() {
        Map<String, String> map = new HashMap<>();
        return map;
    }

}
