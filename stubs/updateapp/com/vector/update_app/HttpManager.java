// Stand-in for update-app (com.qianwen:update-app, not served by any registry): only the members this app calls.
package com.vector.update_app;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

/** The network layer the update check and the apk download go through; the app supplies it. */
public interface HttpManager extends Serializable {

    void asyncGet(String url, Map<String, String> params, Callback callBack);

    void asyncPost(String url, Map<String, String> params, Callback callBack);

    void download(String url, String path, String fileName, FileCallback callback);

    interface FileCallback {
        /** progress in 0..1, total in bytes. */
        void onProgress(float progress, long total);

        void onError(String error);

        void onResponse(File file);

        void onBefore();
    }

    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }
}
