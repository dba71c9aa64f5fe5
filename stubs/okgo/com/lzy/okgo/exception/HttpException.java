// Stand-in for OkGo 3 (not served by any registry): only the members this app calls.
package com.lzy.okgo.exception;

public class HttpException extends RuntimeException {
    public HttpException(okhttp3.Response response) {
        super("HTTP " + response.code() + " " + response.message());
    }
}
