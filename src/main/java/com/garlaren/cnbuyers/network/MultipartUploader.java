/*
 * upload first fills the multipart entity, then opens an HttpURLConnection, streams the entity out
 * and checks the status. It then reads the whole body into memory and decodes it with the charset
 * that charset() takes from the response header. Null maps are skipped, a null text value is sent
 * as an empty string, and a null file drops its part. The connection is disconnected in every
 * case, including on exceptions.
 */
package com.garlaren.cnbuyers.network;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Synchronous multipart/form-data POST (text parts, then file parts) built with MultipartEntity.
 * Call it off the main thread; it returns the response body, decoded with the charset of the
 * response's Content-Type (UTF-8 if none), and throws IOException on network errors or a non-2xx
 * status.
 */
public class MultipartUploader {

    /**
     * This is 30 seconds, used both for connecting and for each read.
     */
    private static final int TIMEOUT_MS = 30000;

    public String upload(String url, Map<String, String> params, Map<String, File> files) throws IOException {
        MultipartEntity entity = new MultipartEntity();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // A null value is sent as an empty part, so the field name still reaches the
                // server.
                entity.addTextPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        if (files != null) {
            for (Map.Entry<String, File> e : files.entrySet()) {
                // A null file leaves no part at all, not even the field name.
                if (e.getValue() != null) {
                    entity.addFilePart(e.getKey(), e.getValue());
                }
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            // The header uses the entity's own content type, which has to match the body writeTo
            // produces.
            conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
            OutputStream out = conn.getOutputStream();
            try {
                entity.writeTo(out);
            } finally {
                // The output is closed before the status is read, so the whole body has been
                // handed over first.
                out.close();
            }
            int status = conn.getResponseCode();
            // Any status outside 200 to 299 throws, for example 404 or 500, and the body is not
            // read.
            if (status < 200 || status >= 300) {
                throw new IOException("upload to " + url + " failed: HTTP " + status);
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // The body is copied in 4 KB chunks until read returns -1.
                for (int n; (n = in.read(buf)) != -1; ) {
                    body.write(buf, 0, n);
                }
                // An unknown charset name makes toString throw UnsupportedEncodingException, which
                // is an IOException.
                return body.toString(charset(conn.getContentType()));
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    /**
     * The header is split on ";" and the first part starting with "charset=" in any case is used.
     * For example, text/html; Charset="GBK" gives "GBK" once the quotes are removed.
     */
    private static String charset(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                    return part.substring(8).replace("\"", "").trim();
                }
            }
        }
        // This is the fallback when there is no Content-Type or it has no charset parameter.
        return "UTF-8";
    }
}
