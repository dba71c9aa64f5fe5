// Stand-in for OkGo 3 (not served by any registry): only the members this app calls.
package com.lzy.okgo.callback;

import android.os.Environment;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

/** Saves the body to destFileDir/destFileName, reporting downloadProgress on the main thread. */
public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        String dir = destFileDir;
        if (TextUtils.isEmpty(dir)) {
            dir = Environment.getExternalStorageDirectory() + File.separator + "download" + File.separator;
        }
        String name = destFileName;
        // Here the name comes only from the last segment of the still-encoded URL path. OkGo's
        // FileCallback first looks at the Content-Disposition header.
        if (TextUtils.isEmpty(name)) {
            String path = response.request().url().encodedPath();
            name = path.substring(path.lastIndexOf('/') + 1);
            if (name.isEmpty()) name = "download_" + System.currentTimeMillis();
        }
        File dirFile = new File(dir);
        if (!dirFile.exists() && !dirFile.mkdirs() && !dirFile.isDirectory()) {
            throw new IOException("cannot create " + dirFile);
        }
        File file = new File(dirFile, name);
        ResponseBody body = response.body();
        if (body == null) return null;
        final Progress progress = new Progress();
        progress.totalSize = body.contentLength();
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = body.byteStream();
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int len;
            float lastSent = -1f;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                progress.currentSize += len;
                if (progress.totalSize > 0) {
                    progress.fraction = progress.currentSize * 1f / progress.totalSize;
                    // This stub reports progress at each 1% step and at the end. OkGo throttles
                    // progress reports by time and also tracks speed, which this Progress lacks.
                    if (progress.fraction - lastSent >= 0.01f || progress.currentSize == progress.totalSize) {
                        lastSent = progress.fraction;
                        post(progress);
                    }
                }
            }
            out.flush();
            if (progress.totalSize <= 0) {
                progress.totalSize = progress.currentSize;
                progress.fraction = 1f;
                post(progress);
            }
            return file;
        } finally {
            if (in != null) try { in.close(); } catch (IOException ignored) { }
            if (out != null) try { out.close(); } catch (IOException ignored) { }
            response.close();
        }
    }

    private void post(Progress p) {
        final Progress copy = new Progress();
        copy.fraction = p.fraction;
        copy.totalSize = p.totalSize;
        copy.currentSize = p.currentSize;
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(copy);
            }
        });
    }
}
