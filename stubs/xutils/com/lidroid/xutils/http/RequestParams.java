// Stand-in for xUtils 2 (not served by any registry): only the members this app calls.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** Body params (form-encoded, or multipart once a stream or file is added). */
public class RequestParams {
    /**
     * Only body parameters exist here, unlike xUtils 2's RequestParams, which also carries
     * query-string parameters, headers and a charset.
     */
    public static final class Part {
        public final String name;
        public final String value;
        public final InputStream stream;
        public final long length;
        public final String fileName;
        public final String mimeType;
        public final File file;

        Part(String name, String value, InputStream stream, long length, String fileName, String mimeType) {
            this.name = name;
            this.value = value;
            this.stream = stream;
            this.length = length;
            this.fileName = fileName;
            this.mimeType = mimeType;
            this.file = null;
        }

        Part(String name, File file) {
            this.name = name;
            this.value = null;
            this.stream = null;
            this.length = file.length();
            this.fileName = file.getName();
            this.mimeType = "application/octet-stream";
            this.file = file;
        }
    }

    private final List<Part> bodyParams = new ArrayList<>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Part(name, value, null, 0, null, null));
    }

    public void addBodyParameter(String key, InputStream stream, long length, String fileName, String mimeType) {
        bodyParams.add(new Part(key, null, stream, length, fileName, mimeType));
    }

    public void addBodyParameter(String key, File file) {
        bodyParams.add(new Part(key, file));
    }

    public List<Part> getBodyParams() {
        return bodyParams;
    }

    public boolean isMultipart() {
        for (Part p : bodyParams) if (p.stream != null || p.file != null) return true;
        return false;
    }
}
