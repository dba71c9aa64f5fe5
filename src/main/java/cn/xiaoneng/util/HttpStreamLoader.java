/*
 * Reads a URL's whole body into a byte array and returns it as an in-memory stream, so the
 * connection is closed before the caller reads. A status other than 200, or any exception, is
 * logged through LogUtil and yields null.
 */
package cn.xiaoneng.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads the body of a url into memory; null when it can't be had.
 */
public class HttpStreamLoader {

    public static InputStream load(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each time out after 10000 ms, that is 10 s, which lands in the
            // catch below.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Only 200 counts as success: for example, a 204 or a 404 is logged with its code and
            // gives null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtil.log("HttpStreamLoader # load # " + url + " -> " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return new ByteArrayInputStream(out.toByteArray());
        } catch (Exception e) {
            LogUtil.log("HttpStreamLoader # load # " + e);
            return null;
        } finally {
            // Runs on every path, the early null returns included, so the connection is always
            // released.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
