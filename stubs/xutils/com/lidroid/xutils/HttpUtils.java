// Stand-in for xUtils 2 (not served by any registry): only the members this app calls, over okhttp 3.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/** Sends on OkHttp's threads (JVM proxy properties honoured); callbacks come on the main thread. */
public class HttpUtils {
    /**
     * One shared client with fixed 15-second connect and read timeouts, unlike xUtils 2's
     * HttpUtils, which offers setters such as configTimeout, configUserAgent and
     * configCookieStore.
     */
    private static OkHttpClient sharedClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public HttpUtils() {
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    /**
     * Returns nothing here, while xUtils 2 returns an HttpHandler for the request.
     */
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                         final RequestCallBack<T> callBack) {
        if (callBack != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) callBack.onStart();
            else MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onStart();
                }
            });
        }
        Request request;
        try {
            request = build(method, url, params);
        } catch (RuntimeException e) {
            fail(callBack, new HttpException(e), String.valueOf(e.getMessage()));
            return;
        }
        sharedClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, new HttpException(e), String.valueOf(e.getMessage()));
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call call, Response response) {
                try {
                    if (response.code() >= 300) {
                        fail(callBack, new HttpException(response.code(), response.message()), response.message());
                        return;
                    }
                    String body = response.body() == null ? null : response.body().string();
                    // The result is always the response body as a String, cast unchecked to T; in
                    // xUtils 2, file results come from its separate download methods.
                    final ResponseInfo<T> info = new ResponseInfo<>((T) body);
                    if (callBack != null) MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                } catch (IOException e) {
                    fail(callBack, new HttpException(e), String.valueOf(e.getMessage()));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void fail(final RequestCallBack<?> callBack, final HttpException e, final String msg) {
        if (callBack == null) return;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(e, msg);
            }
        });
    }

    private static Request build(HttpRequest.HttpMethod method, String url, RequestParams params) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) throw new IllegalArgumentException("bad url: " + url);
        HttpUrl.Builder ub = parsed.newBuilder();
        Request.Builder rb = new Request.Builder();
        RequestBody body = null;
        if (params != null) {
            if (method == HttpRequest.HttpMethod.GET || method == HttpRequest.HttpMethod.HEAD) {
                for (RequestParams.Part p : params.getBodyParams()) {
                    if (p.stream == null && p.file == null) ub.addQueryParameter(p.name, p.value);
                }
            } else if (params.isMultipart()) {
                MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (RequestParams.Part p : params.getBodyParams()) {
                    if (p.file != null) {
                        mb.addFormDataPart(p.name, p.fileName, RequestBody.create(MediaType.parse(p.mimeType), p.file));
                    } else if (p.stream == null) {
                        mb.addFormDataPart(p.name, p.value == null ? "" : p.value);
                    } else {
                        mb.addFormDataPart(p.name, p.fileName, streamBody(p));
                    }
                }
                body = mb.build();
            } else {
                FormBody.Builder fb = new FormBody.Builder();
                for (RequestParams.Part p : params.getBodyParams()) fb.add(p.name, p.value == null ? "" : p.value);
                body = fb.build();
            }
        }
        if (body == null && (method == HttpRequest.HttpMethod.POST || method == HttpRequest.HttpMethod.PUT)) {
            body = new FormBody.Builder().build();
        }
        return rb.url(ub.build()).method(method.toString(), body).build();
    }

    private static RequestBody streamBody(final RequestParams.Part p) {
        final MediaType type = MediaType.parse(p.mimeType == null ? "application/octet-stream" : p.mimeType);
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return type;
            }

            @Override
            public long contentLength() {
                return p.length > 0 ? p.length : -1;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Source source = Okio.source(p.stream);
                try {
                    if (p.length > 0) sink.write(source, p.length);
                    else sink.writeAll(source);
                } finally {
                    source.close();
                }
            }
        };
    }
}
