/*
 * Adapts OkGo to the update library's HttpManager interface, so that library's GET, POST and file
 * download requests run through OkGo. Each method starts an asynchronous request and forwards
 * OkGo's callback events to the matching HttpManager callback. Success passes on the body, failure
 * calls onError with no response details, and downloads also signal their start and report
 * progress.
 */
package com.garlaren.cnbuyers.utils;

import android.support.annotation.NonNull;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.vector.update_app.HttpManager;

import java.io.File;
import java.util.Map;

public class OkGoUpdateHttpUtil implements HttpManager {
    /**
     * @param url      get请求地址
     * @param params   get请求参数
     * @param callback
     */
    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull final HttpManager.Callback callback) {
        ((GetRequest) OkGo.get(url).params(params)).execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                // The response body text goes to the caller unchanged.
                callback.onResponse(response.body());
            }

            @Override
            public void onError(Response<String> response) {
                // OkGo's own error handling runs first, then the caller is told the request
                // failed; no status or message from the response is passed on.
                super.onError(response);
                callback.onError("");
            }
        });
    }

    /**
     * @param url      post请求地址
     * @param params   post请求参数
     * @param callback
     */
    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull final HttpManager.Callback callback) {
        ((PostRequest) OkGo.post(url).params(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                callback.onResponse(response.body());
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                callback.onError("");
            }
        });
    }

    /**
     * @param url              下载连接
     * @param path             下载路径
     * @param fileName         文件名
     * @param callback         下载回调
     */
    @Override
    public void download(@NonNull String url, @NonNull String path, @NonNull String fileName, @NonNull final HttpManager.FileCallback callback) {

        // FileCallback saves the download under fileName in path, and the caller's onResponse
        // receives the saved File.
        OkGo.<File>get(url).execute(new com.lzy.okgo.callback.FileCallback(path, fileName) {
            @Override
            public void onSuccess(Response<File> response) {
                callback.onResponse(response.body());
            }

            @Override
            public void onStart(Request<File, ? extends Request> request) {
                super.onStart(request);
                // onBefore fires when OkGo starts the request, before any data arrives.
                callback.onBefore();
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                callback.onError("");
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                // Forwards the progress fraction and total size as OkGo reports them on each
                // update.
                callback.onProgress(progress.fraction, progress.totalSize);
            }
        });
    }
}
