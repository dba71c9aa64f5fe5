// Stand-in for OkGo 3 (not served by any registry): only the members this app calls.
package com.lzy.okgo.request.base;

import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;

/**
 * One request. execute(...) merges OkGo's common params (request params win), sends it on OkHttp's
 * threads, converts the body there, and delivers onStart / onSuccess or onError / onFinish on the main thread.
 */
public abstract class Request<T, R extends Request> {
    protected String url;
    protected HttpParams params = new HttpParams();

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        // The tag is dropped here, so no request can be cancelled by it; OkGo keeps it on the
        // request for cancelling by tag.
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(Map<String, String> params, boolean... isReplace) {
        this.params.put(params, isReplace);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, int value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    /** Builds the okhttp request from the merged params. */
    protected abstract okhttp3.Request generateRequest(HttpParams merged);

    /** Accepts any callback: the callback's own converter decides the body type. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void execute(Callback<?> cb) {
        final Callback<Object> callback = (Callback<Object>) cb;
        final android.os.Handler main = OkGo.getInstance().getDelivery();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onStart((Request) this);
        } else {
            final Request self = this;
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onStart(self);
                }
            });
        }
        HttpParams merged = new HttpParams();
        merged.put(OkGo.getInstance().getCommonParams());
        merged.put(params);
        okhttp3.Request request;
        try {
            request = generateRequest(merged);
        } catch (RuntimeException e) {
            deliver(callback, Response.error(e));
            return;
        }
        Call call = OkGo.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The failure is delivered at once; OkGo first retries a timed-out call up to the
                // request's retry count.
                deliver(callback, Response.error(e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                // Every non-2xx status becomes an error here, while OkGo 3 fails only on 404 and
                // 5xx and hands other codes to the converter.
                if (!response.isSuccessful()) {
                    response.close();
                    deliver(callback, Response.error(new HttpException(response)));
                    return;
                }
                try {
                    Object body = callback.convertResponse(response);
                    deliver(callback, Response.success(body));
                } catch (Throwable t) {
                    deliver(callback, Response.error(t));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliver(final Callback<Object> callback, final Response<Object> response) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (response.isSuccessful()) callback.onSuccess(response);
                    else callback.onError(response);
                } finally {
                    callback.onFinish();
                }
            }
        });
    }

    protected okhttp3.Request.Builder builder(String finalUrl) {
        return new okhttp3.Request.Builder().url(finalUrl);
    }
}
