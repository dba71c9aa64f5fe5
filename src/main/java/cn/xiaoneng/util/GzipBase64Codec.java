/*
 * Gzip-compresses bytes or a string and returns the result as Base64 text, and reverses that by
 * Base64-decoding, gunzipping and decoding the bytes with a named charset. The String overload
 * turns the text into bytes with the platform default charset and delegates to the byte overload.
 * decompressFromBase64Default delegates with the charset named by the file.encoding system
 * property. All in-memory streams are closed in finally blocks, and IOExceptions are swallowed
 * there.
 */
package cn.xiaoneng.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip compression combined with Base64 encoding.
 * 
 */
public class GzipBase64Codec {

	/**
	 * Gzip-compresses the content and returns it Base64-encoded
	 * 
	 * @param content
	 */
	public static final String compressToBase64(byte[] content) {
		// Null or empty input returns null instead of Base64 text for an empty gzip stream.
		if(content == null || content.length <= 0) return null;
		
		byte[] buffer = null;
    	ByteArrayOutputStream baos = null;
        GZIPOutputStream gos = null;
        
        try {
        	baos = new ByteArrayOutputStream();
        	gos  = new GZIPOutputStream(baos);
            gos.write(content);
            // Closing the gzip stream before toByteArray flushes the last deflate output and
            // writes the gzip trailer; reading the buffer first would give a truncated stream. The
            // close in finally then repeats on an already closed stream.
            gos.close();
            
            buffer = baos.toByteArray();
            System.out.println("length = " + buffer.length);
            
        }catch (IOException e) {
		} finally {
			try {
				if (gos != null)
					gos.close();
			} catch (IOException e) {
			}
			try {
				if (baos != null)
					baos.close();
			} catch (IOException e) {
			}
		}
        
        // Flag 0 is Base64.DEFAULT, and the encoded bytes are ASCII, so the platform charset
        // rebuilds them unchanged.
        return new String(Base64.encode(buffer, 0));
	}
	
	public static final String compressToBase64(String content) {
		String rs = null;
		
		if(content == null) return null;
		
		try {
			// The no-argument getBytes uses the platform default charset, so decoding should name
			// a matching charset.
			rs = compressToBase64(content.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return rs;
	}

	/**
	 * Base64-decodes the content and gzip-uncompresses it into a string
	 * 
	 * @param content
	 * @param defaultEncoding
	 * @throws IOException
	 */
	public static final String decompressFromBase64(String content, String defaultEncoding)
			throws IOException {
		if(content == null) return null;
		
		byte[] base64Array = Base64.decode(content.getBytes(), 0);

		ByteArrayOutputStream baos = null;
		GZIPInputStream gs = null;
		ByteArrayInputStream bais = null;

		try {
			baos = new ByteArrayOutputStream();
			bais = new ByteArrayInputStream(base64Array);
			gs = new GZIPInputStream(bais);
			byte[] buf = new byte[1024];
			int len;
			// Copies the inflated bytes in 1024-byte chunks until read returns -1 at the end of
			// the gzip data.
			while ((len = gs.read(buf)) != -1) {
				baos.write(buf, 0, len);
			}
			
			// An unknown charset name throws UnsupportedEncodingException, an IOException, which
			// the catch below swallows, so the method returns null.
			String rs = baos.toString(defaultEncoding);
			return rs;
		}catch (IOException e) {
		} finally {
			try {
				if (gs != null)
					gs.close();
			} catch (IOException e) {
			}
			try {
				if (bais != null)
					bais.close();
			} catch (IOException e) {
			}
			try {
				if (baos != null)
					baos.close();
			} catch (IOException e) {
			}
		}
		
		// Reached only when reading or decoding threw an IOException inside the try.
		return null;
	}

	public static final String decompressFromBase64Default(String content)
			throws IOException {
		return decompressFromBase64(content, System.getProperty("file.encoding"));
	}
}
