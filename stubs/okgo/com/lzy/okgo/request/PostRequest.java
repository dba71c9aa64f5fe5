// Stand-in for OkGo 3 (not served by any registry): only the members this app calls.
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.base.Request;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;

/** POST: params go into a form-encoded body. */
public class PostRequest<T> extends Request<T, PostRequest<T>> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest(HttpParams merged) {
        if (HttpUrl.parse(url) == null) throw new IllegalArgumentException("bad url: " + url);
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, List<String>> e : merged.urlParamsMap.entrySet()) {
            for (String v : e.getValue()) form.add(e.getKey(), v);
        }
        return builder(url).post(form.build()).build();
    }
}
