/*
 * Volley request that sends a multipart/form-data body built by its own MultipartEntity and parses
 * the reply the same way as JsonRequest. Callers add parts through the add methods before the
 * request is sent. getBody appends the extra params as text parts once and then serializes the
 * entity. getBodyContentType supplies the matching boundary.
 */
package com.garlaren.cnbuyers.network;

import com.android.volley.Response;
import com.garlaren.cnbuyers.utils.LogUtils;
import com.garlaren.cnbuyers.utils.MapUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Map;

public class MultipartRequest<T> extends JsonRequest<T> {

    private final MultipartEntity multipartEntity = new MultipartEntity();

    /**
     * Guards appendParams so the extra params are added to the entity at most once, even if
     * getBody is called repeatedly.
     */
    private boolean paramsAppended;

    public MultipartRequest(int method, String tag, String url, Class<T> responseClass, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, tag, url, responseClass, listener, errorListener);
    }

    public MultipartRequest(String tag, String url, Class<T> responseClass, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(tag, url, responseClass, listener, errorListener);
    }

    public MultipartEntity getMultipartEntity() {
        return multipartEntity;
    }

    @Override
    public String getBodyContentType() {
        // The boundary in this header matches the one written in the body because both come from
        // the same entity instance.
        return this.multipartEntity.getContentType().getValue();
    }


    public void addStringPart(final String key, final String value) {
        getMultipartEntity().addTextPart(key, value);
    }

    public void addFilePart(final String key, final File file) {
        this.getMultipartEntity().addFilePart(key, file);
    }

    public void addFilePartWithType(final String key, final File file, String mimeType) {
        this.getMultipartEntity().addFilePartWithType(key, file, mimeType);
    }

    public void addBinaryPart(final String key, final byte[] data) {
        this.getMultipartEntity().addBinaryPart(key, data);
    }

    @Override
    public byte[] getBody() {
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Params are added after any parts written earlier, so they appear last in the body.
            if (!paramsAppended) {
                appendParams();
                paramsAppended = true;
            }
            this.multipartEntity.writeTo(bos);
        } catch (IOException e) {
            // On failure the request fails instead of sending a partial body.
            LogUtils.d("", "IOException writing to ByteArrayOutputStream");
            throw new IllegalStateException("IOException writing multipart body", e);
        }
        return bos.toByteArray();
    }

    private void appendParams() {
        Map<String, String> params = this.getExtraParams();
        if (MapUtils.isEmpty(params)) {
            return;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Each entry becomes a text/plain part named by its key.
            this.multipartEntity.addTextPart(entry.getKey(), entry.getValue());
        }
    }

}
