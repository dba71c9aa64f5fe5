/*
 * Builds a multipart/form-data body in memory for an Apache HttpEntity. Each add method
 * immediately writes one complete part into the shared byte buffer: the boundary line, the
 * headers, a blank line, the data and a CRLF. Parts therefore appear in the order they are added.
 * writeTo appends the closing boundary and copies the whole buffer out. getContentLength and
 * getContent read the same buffer, so they include the closing boundary only after writeTo has
 * run.
 */
package com.garlaren.cnbuyers.network;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

public class MultipartEntity implements HttpEntity {

    /**
     * A 64-character alphabet of dash, underscore, digits and both letter cases, all of them valid
     * in a multipart boundary.
     */
    private final static char[] BOUNDARY_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
            .toCharArray();

    private final String lineEnd = "\r\n";

    private final String contentTypeHeader = "Content-Type: ";

    private final String contentDispositionHeader = "Content-Disposition: ";

    private final String textPlainType = "text/plain; charset=UTF-8";

    private final String octetStreamType = "application/octet-stream";

    private final byte[] binaryEncodingHeader = ("Content-Transfer-Encoding: binary\r\n\r\n").getBytes();
    private final byte[] bit8EncodingHeader = ("Content-Transfer-Encoding: 8bit\r\n\r\n").getBytes();

    private String boundary = null;

    /**
     * Accumulates every part as bytes; the whole payload stays in memory until writeTo copies it
     * out.
     */
    ByteArrayOutputStream body = new ByteArrayOutputStream();

    public MultipartEntity() {
        this.boundary = generateBoundary();
    }

    /**
     * Picks thirty random characters from BOUNDARY_CHARS. The constructor calls it once, so every
     * part and the closing line share the same boundary.
     */
    private final String generateBoundary() {
        final StringBuffer buf = new StringBuffer();
        final Random rand = new Random();
        for (int i = 0; i < 30; i++) {
            buf.append(BOUNDARY_CHARS[rand.nextInt(BOUNDARY_CHARS.length)]);
        }
        return buf.toString();
    }

    private void writeBoundary() throws IOException {
        body.write(("--" + boundary + "\r\n").getBytes());
    }

    /**
     * Add a text part
     *
     * @param key
     *            Data key
     * @param value
     *            Data value
     */
    public void addTextPart(final String key, final String value) {
        // The empty file name leaves out the filename attribute. For example, key "k" with value
        // "v" produces --boundary, Content-Type: text/plain; charset=UTF-8, Content-Disposition:
        // form-data; name="k", Content-Transfer-Encoding: 8bit, a blank line, then v.
        writePart(key, value.getBytes(), textPlainType, bit8EncodingHeader, "");
    }

    /**
     * Add a part to the body
     *
     * @param key
     *            Data key
     * @param contentBody
     *            Upload's binary
     * @param contentType
     *            Content Type
     * @param fileName
     *            File name
     */
    private void writePart(final String key, final byte[] contentBody, final String contentType, byte contentEncoding[], final String fileName) {

        // An IOException is only printed, and whatever was already written stays in the buffer.
        try {
            writeBoundary();
            body.write((contentTypeHeader + contentType + lineEnd).getBytes());
            body.write(buildDisposition(key, fileName));
            body.write(contentEncoding);
            body.write(contentBody);
            body.write(lineEnd.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Upload a binary
     *
     * @param key
     *            Data key
     * @param data
     *            Binary data
     */
    public void addBinaryPart(final String key, final byte[] data) {
        // Passing "no-file" makes the disposition carry filename="no-file", with an octet-stream
        // content type and binary encoding.
        writePart(key, data, octetStreamType, binaryEncodingHeader, "no-file");
    }

    /**
     * File upload
     *
     * @param k
     *            Data key
     * @param file
     *            Data value
     */
    public void addFilePart(final String k, final File file) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            writeBoundary();
            body.write(buildDisposition(k, file.getName()));
            body.write((contentTypeHeader + octetStreamType + lineEnd).getBytes());
            body.write(binaryEncodingHeader);

            // Streams the file into the buffer in 4096-byte chunks; read returns -1 at end of
            // file.
            final byte[] tmp = new byte[4096];
            int l = 0;
            while ((l = fis.read(tmp)) != -1) {
                body.write(tmp, 0, l);
            }
            body.write(lineEnd.getBytes());
            body.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on both success and failure so the file handle is released. A missing file
            // fails in the FileInputStream constructor, before any bytes of the part are written.
            closeQuietly(fis);
        }
    }

    /**
     * Upload a file and set its type
     *
     * @param key
     *            Data key
     * @param file
     *            File
     * @param mimeType
     *            type
     */
    public void addFilePartWithType(final String key, final File file, String mimeType) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            writeBoundary();
            // The mimeType parameter is reused to hold the full Content-Type header line.
            mimeType = contentTypeHeader + mimeType + lineEnd;
            body.write(buildDisposition(key, file.getName()));
            body.write((mimeType).getBytes());
            body.write(binaryEncodingHeader);

            final byte[] tmp = new byte[4096];
            int l = 0;
            while ((l = fis.read(tmp)) != -1) {
                body.write(tmp, 0, l);
            }
            body.write(lineEnd.getBytes());
            body.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fis);
        }
    }

    private void closeQuietly(final Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Build the Content-Disposition line of a part
     *
     * @param key
     *            key
     * @param fileName
     *            file name
     */
    private byte[] buildDisposition(final String key, final String fileName) {
        final StringBuilder buf = new StringBuilder();
        buf.append(contentDispositionHeader).append("form-data; name=\"" + key + "\"");
        // TextUtils.isEmpty treats null and "" alike, so either one omits the filename attribute.
        if (!TextUtils.isEmpty(fileName)) {
            buf.append("; filename=\"" + fileName + "\"");
        }
        buf.append(lineEnd);
        return buf.toString().getBytes();
    }

    @Override
    public long getContentLength() {
        return body.toByteArray().length;
    }

    @Override
    public Header getContentType() {
        return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    @Override
    public boolean isChunked() {
        return false;
    }

    @Override
    public boolean isRepeatable() {
        return false;
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    // Writing the multipart data into HttpResponse
    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        // The closing delimiter is written into the buffer itself rather than only to the output,
        // so all parts must be added before this runs.
        final String endString = "--" + boundary + "--\r\n";
        body.write(endString.getBytes());
        outstream.write(body.toByteArray());
    }

    @Override
    public Header getContentEncoding() {
        return null;
    }

    @Override
    public void consumeContent() throws IOException, UnsupportedOperationException {
        // isStreaming always returns false here, so this branch never throws.
        if (isStreaming()) {
            throw new UnsupportedOperationException("Streaming entity does not implement #consumeContent()");
        }
    }

    @Override
    public InputStream getContent() {
        return new ByteArrayInputStream(body.toByteArray());
    }

}
