// Stand-in for OkGo 3 (not served by any registry): only the members this app calls.
package com.lzy.okgo.model;

public final class Response<T> {
    private T body;
    private Throwable throwable;

    public static <T> Response<T> success(T body) {
        Response<T> r = new Response<>();
        r.body = body;
        return r;
    }

    public static <T> Response<T> error(Throwable throwable) {
        Response<T> r = new Response<>();
        r.throwable = throwable;
        return r;
    }

    public T body() {
        return body;
    }

    public boolean isSuccessful() {
        return throwable == null;
    }

    public Throwable getException() {
        return throwable;
    }
}
