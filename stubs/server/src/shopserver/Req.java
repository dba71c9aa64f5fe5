package shopserver;

import java.math.BigDecimal;
import java.util.Map;

/** One request as the handlers see it: path without context, form/query params, uploaded files. */
final class Req {
    interface Handler { Object handle(Req r) throws ApiError; }

    /** A body that is not the JSON envelope (PNG, HTML). */
    static final class Raw {
        final String type; final byte[] body;
        Raw(String type, byte[] body) { this.type = type; this.body = body; }
    }

    final String path;
    final Map<String, String> params;
    final Map<String, Store.Upload> files;
    final Store store;
    String message = "成功";

    Req(String path, Map<String, String> params, Map<String, Store.Upload> files, Store store) {
        this.path = path;
        this.params = params;
        this.files = files;
        this.store = store;
    }

    String str(String k) {
        String v = params.get(k);
        return v == null ? "" : v.trim();
    }

    boolean has(String k) { return !str(k).isEmpty(); }

    String need(String k, String what) throws ApiError {
        String v = str(k);
        if (v.isEmpty()) throw ApiError.bad(what);
        return v;
    }

    int integer(String k, int def) {
        try { return has(k) ? (int) Double.parseDouble(str(k)) : def; } catch (NumberFormatException e) { return def; }
    }

    int needInt(String k, String what) throws ApiError {
        try { return (int) Double.parseDouble(need(k, what)); } catch (NumberFormatException e) { throw ApiError.bad(what); }
    }

    BigDecimal dec(String k) { return Store.dec(str(k)); }

    int page() { return Math.max(1, integer("page", integer("pageNo", 1))); }

    int limit() { return Math.max(1, integer("limit", integer("Limit", 10))); }

    /** The signed-in user, or null (token missing or unknown). */
    Store.User user() {
        String t = str("token");
        Integer id = t.isEmpty() ? null : store.tokens.get(t);
        Store.User u = id == null ? null : store.users.get(id);
        if (u != null && has("openid") && !str("openid").equals(u.openid)) return null;
        return u;
    }

    /** The signed-in user; 601 when no token was sent, 602 when it is unknown or expired. */
    Store.User need() throws ApiError {
        if (!has("token") && !has("openid")) throw new ApiError("601", "请先登录");
        Store.User u = user();
        if (u == null) throw new ApiError("602", "登录已失效，请重新登录");
        return u;
    }
}
