package com.garlaren.cnbuyers.network;

import com.garlaren.cnbuyers.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpClientUtils {

    /**
     * 发送post请求
     *
     * @param baseUrl  路径
     * @param headers  请求属性
     * @param params   请求参数
     * @param bodyJson 请求体
     */
    public static HttpResponse postRequest(String baseUrl, String methodPath, String authPath, Map<String, String> headers,
            Map<String, String> params, String bodyJson) throws Exception {
        // The scheme is chosen from baseUrl alone, so methodPath cannot switch a call from http to
        // https.
        HttpClient client = createClient(baseUrl);
        HttpPost post = new HttpPost(buildUrl(baseUrl, methodPath, params));
        // headers is iterated directly and must not be null; params may be null, in which case
        // buildUrl adds no query string.
        for (Map.Entry<String, String> e : headers.entrySet()) {
            post.addHeader(e.getKey(), e.getValue());
        }
        if (isBlank(bodyJson)) {
            StringEntity entity = new StringEntity(bodyJson, "utf-8");
            post.setEntity(entity);
        }
        HttpResponse httpResponse;
        try {
            httpResponse = client.execute(post);
            if (httpResponse.getEntity() != null) {
                // Buffering copies the body into memory before the finally block shuts the
                // connection manager down, which keeps getEntity readable for the caller after the
                // connection is closed.
                httpResponse.setEntity(new BufferedHttpEntity(httpResponse.getEntity()));
            }
        } finally {
            // Runs even when execute throws, so an exception reaches the caller only after the
            // connections are released.
            client.getConnectionManager().shutdown();
        }
        return httpResponse;
    }

    private static HttpClient createClient(String url) {
        DefaultHttpClient client = new DefaultHttpClient();
        if (url.startsWith("https://")) {
            setupHttps(client);
        }
        return client;
    }

    private static String buildUrl(String baseUrl, String methodPath,
            Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(baseUrl);
        if (!StringUtils.isEmpty(methodPath)) {
            urlBuilder.append(methodPath);
        }
        if (params != null) {
            StringBuilder queryStrBuilder = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (queryStrBuilder.length() > 0) {
                    queryStrBuilder.append("&");
                }
                // An entry with an empty key adds its value as it is, without URL encoding, so a
                // prebuilt fragment such as "x=1&y=2" goes in unchanged.
                if (StringUtils.isEmpty(e.getKey())) {
                    if (!StringUtils.isEmpty(e.getValue())) {
                        queryStrBuilder.append(e.getValue());
                    }
                }
                if (!StringUtils.isEmpty(e.getKey())) {
                    // Only values are encoded, never keys, and an empty value leaves just the key.
                    // For example {page:"2", q:"a b", flag:""} gives page=2&q=a+b&flag, in the
                    // map's iteration order.
                    queryStrBuilder.append(e.getKey());
                    if (!StringUtils.isEmpty(e.getValue())) {
                        queryStrBuilder.append("=");
                        queryStrBuilder.append(URLEncoder.encode(e.getValue(),
                                "utf-8"));
                    }
                }
            }
            // The '?' is added only when at least one entry produced text, so an empty map, or one
            // whose keys and values are all empty, leaves the URL without a query.
            if (queryStrBuilder.length() > 0) {
                urlBuilder.append("?");
                urlBuilder.append(queryStrBuilder);
            }
        }
        return urlBuilder.toString();
    }

	private static void setupHttps(HttpClient client) {
        // 创建使用HTTPS协议的Scheme对象，使用系统默认的证书校验
        Scheme sch = new Scheme("https", SSLSocketFactory.getSocketFactory(), 443);
        client.getConnectionManager().getSchemeRegistry().register(sch);
    }

    public static boolean isBlank(String text) {
        if (text == null || text.length() == 0) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return true;
			}
		}
		return false;
	}

}
