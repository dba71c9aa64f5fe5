// Stand-in for OkGo 3 (not served by any registry): only the members this app calls.
package com.lzy.okgo.convert;

public interface Converter<T> {
    /** Runs on the network thread. */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
