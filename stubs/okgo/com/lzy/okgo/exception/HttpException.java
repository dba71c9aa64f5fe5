// Stand-in for OkGo 3 (not served by any registry): only the members this app calls.
package com.lzy.okgo.exception;

public class HttpException extends RuntimeException {
    private final int code;

    public HttpException(String message) {
        super(message);
        code = -1;
    }

    public HttpException(okhttp3.Response response) {
        super("HTTP " + response.code() + " " + response.message());
        code = response.code();
    }

    public int code() {
        return code;
    }
}
