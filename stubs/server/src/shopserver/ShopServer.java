package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the shop's backend, which can't be had here.
 *
 * <p>A small working replacement on the JDK's {@code com.sun.net.httpserver}: state in memory, seeded at start
 * from {@code /shop-seed.json} (class path; {@code stubs/server/data/shop-seed.json}). It answers the paths the
 * app calls (after the context segment such as {@code shop-app-webapp/}) with the envelope
 * {@code {code, message, desc, data}} as {@code application/json;charset=UTF-8}, always HTTP 200 for application
 * outcomes. The app's hosts ({@code app.shop.example:8080} …) reach it through the JVM proxy properties
 * {@code http.proxyHost=127.0.0.1}, {@code http.proxyPort=<port>}: proxy-form requests are answered by path.
 * Image URLs it hands out ({@code http://img.shop.example:8080/img/goods/12.png}) are served as solid-colour
 * placeholder PNGs. It listens on 127.0.0.1 only.
 *
 * <p>Run: {@code java -cp <classes>:<gson.jar> shopserver.ShopServer <port>}; from a test: {@link ShopServerRule}.
 * Test hooks: {@link #markPaid}, {@link #ship}, {@link #approveRefund}, {@link #rejectRefund},
 * {@link #expireGroups}, {@link #lastSmsCode}, {@link #lastCaptcha}, {@link #lastOrderSn}, {@link #orderStatus}.
 */
public final class ShopServer {
    private static final String JSON = "application/json;charset=UTF-8";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Gson GSON_NULLS = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Map<String, Req.Handler> routes = new HashMap<>();

    private ShopServer(int port) throws IOException {
        store = Store.load();
        AccountApi.register(routes);
        CatalogApi.register(routes);
        OrderApi.register(routes);
        GroupApi.register(routes);
        MiscApi.register(routes);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the stand-in on 127.0.0.1; port 0 picks a free port. */
    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the shop server on port " + port, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        ShopServer s = start(port);
        System.out.println("ShopServer (stand-in for the shop backend) listening on http://127.0.0.1:" + s.port()
                + "  — point the app at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port());
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- test hooks

    /** The last SMS code "sent" to this phone (also printed on System.out), or null. */
    public String lastSmsCode(String phone) {
        synchronized (store) { return store.lastSms.get(phone); }
    }

    /** The text of the last image captcha drawn. */
    public String lastCaptcha() { return store.lastCaptcha; }

    /** The order number of the most recently placed order, or null. */
    public String lastOrderSn() {
        synchronized (store) {
            Store.Order last = null;
            for (Store.Order o : store.orders.values()) last = o;
            return last == null ? null : last.ordersn;
        }
    }

    /** Order status: -1 closed, 0 to pay, 1 paid (to ship), 2 shipped, 3 done. */
    public int orderStatus(String orderSn) {
        synchronized (store) { return order(orderSn).status; }
    }

    /** Payment arrives: the order (status 0) becomes paid (1). The app's pay SDK stand-ins never do this. */
    public void markPaid(String orderSn) {
        synchronized (store) {
            Store.Order o = order(orderSn);
            if (o.status != 0) throw new IllegalStateException("order " + orderSn + " is not waiting for payment");
            o.status = 1;
            o.paytype = o.payChannel == 0 ? 21 : o.payChannel;
            for (Store.Line l : o.lines) {
                if (o.group) {
                    Store.GroupGoods g = store.groupGoods.get(l.groupGoodsId);
                    if (g != null) g.sales += l.total;
                } else {
                    Store.Goods g = store.goods.get(l.goodsId);
                    if (g != null) g.sales += l.total;
                }
            }
            store.refreshTeams();
        }
    }

    /** The seller ships a paid order (1 → 2) with one of the seeded express companies. */
    public void ship(String orderSn) {
        synchronized (store) {
            Store.Order o = order(orderSn);
            if (o.status != 1) throw new IllegalStateException("order " + orderSn + " is not waiting for shipment");
            List<Store.Express> ex = store.seed.expressCompanies;
            Store.Express e = ex.get(o.id % ex.size());
            o.status = 2;
            o.sendtime = Store.now();
            o.expresscom = e.name;
            o.expresssn = Store.randomDigits(12);
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long t = o.sendtime * 1000;
            o.trace.add(Store.map("context", "【" + store.warehouseName(o.warehouseId) + "】卖家已发货，" + e.name + "已揽收", "time", f.format(new Date(t))));
            o.trace.add(Store.map("context", "快件已发往" + o.address.city + "转运中心", "time", f.format(new Date(t + 60_000))));
            o.trace.add(Store.map("context", "快件到达【" + o.address.city + o.address.area + "营业点】，正在派送", "time", f.format(new Date(t + 120_000))));
            store.addMessage(o.userId, "2", "您的订单已发货", "订单" + o.ordersn + "已由" + e.name + "发出，运单号" + o.expresssn, o.id);
        }
    }

    /**
     * The seller accepts the after-sale request of this order. Refund only: money back, order closed. Return or
     * exchange: first acceptance asks for the buyer's express number (status 3); after the buyer sent it (4),
     * acceptance finishes the return (1, order closed) or ships the exchange (5).
     */
    public void approveRefund(String orderSn) {
        synchronized (store) {
            Store.Order o = order(orderSn);
            Store.Refund f = o.refund;
            if (f == null || o.refundstate == 0) throw new IllegalStateException("no open after-sale request for " + orderSn);
            if (f.rtype != 0 && f.status == 0) { f.status = 3; return; }
            if (f.rtype != 0 && f.status != 4) throw new IllegalStateException("waiting for the buyer's express number");
            o.refundstate = 0;
            if (f.rtype == 2) { f.status = 5; return; }
            f.status = 1;
            o.status = -1;
        }
    }

    public void rejectRefund(String orderSn) {
        synchronized (store) {
            Store.Order o = order(orderSn);
            if (o.refund == null || o.refundstate == 0) throw new IllegalStateException("no open after-sale request for " + orderSn);
            o.refund.status = -1;
            o.refundstate = 0;
        }
    }

    /** Time runs out for every group-buy team still forming: they fail, their orders close. */
    public void expireGroups() {
        synchronized (store) {
            for (Store.Team t : store.teams.values()) if (t.success == 0) t.start = Store.now() - t.hours * 3600L - 1;
            store.refreshTeams();
        }
    }

    /** Whether this user has reported the message read (msg/report.do). */
    public boolean messageRead(int messageId, String phone) {
        synchronized (store) { return store.readMessages.contains(messageId + ":" + store.userByMobile(phone).id); }
    }

    /** Whether a login token is still valid (user/logout.do ends it). */
    public boolean loggedIn(String token) {
        synchronized (store) { return store.tokens.containsKey(token); }
    }

    private Store.Order order(String sn) {
        Store.Order o = store.orderBySn(sn);
        if (o == null) throw new IllegalArgumentException("no order " + sn);
        return o;
    }

    // ---------------------------------------------------------------- HTTP

    /** Path after the host, without the context segment (shop-app-webapp, app-webapp, mall-webapp …). */
    static String route(String rawPath) {
        String p = rawPath == null ? "" : decode(rawPath);
        List<String> segs = new ArrayList<>();
        for (String s : p.split("/")) if (!s.isEmpty()) segs.add(s);
        if (!segs.isEmpty() && segs.get(0).endsWith("webapp")) segs.remove(0);
        return String.join("/", segs);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = route(uri.getRawPath());
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("img/")) {
                String[] parts = path.split("/");
                send(ex, 200, "image/png", Images.placeholder(parts.length > 2 ? parts[1] : "other"));
                return;
            }
            if (path.startsWith("upload/")) {
                Store.Upload up;
                synchronized (store) { up = store.uploads.get(path.substring(7)); }
                if (up == null) send(ex, 404, JSON, "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, imageType(up), up.bytes);
                return;
            }
            Req.Handler h = routes.get(path);
            if (h == null && path.matches("pay/to_wxpay\\w*\\.do")) h = routes.get("pay/to_wxpay.do");
            if (h == null && path.matches("pay/to_alipay\\w*\\.do")) h = routes.get("pay/to_alipay_rsa.do");
            if (h == null) {
                send(ex, 404, JSON, "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, Store.Upload> files = new HashMap<>();
            parseForm(uri.getRawQuery(), params);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.toLowerCase(Locale.ROOT).startsWith("multipart/")) parseMultipart(body, ct, params, files);
            else if (body.length > 0) parseForm(new String(body, StandardCharsets.UTF_8), params);
            Req r = new Req(path, params, files, store);
            JsonObject env = new JsonObject();
            try {
                Object data;
                synchronized (store) { data = h.handle(r); }
                if (data instanceof Req.Raw) {
                    send(ex, 200, ((Req.Raw) data).type, ((Req.Raw) data).body);
                    return;
                }
                env.addProperty("code", "200");
                env.addProperty("message", r.message);
                env.addProperty("desc", r.message);
                env.add("data", data == null ? JsonNull.INSTANCE : GSON.toJsonTree(data));
            } catch (ApiError e) {
                env.addProperty("code", e.code);
                env.addProperty("message", e.getMessage());
                env.addProperty("desc", e.getMessage());
                env.add("data", JsonNull.INSTANCE);
            } catch (RuntimeException e) {
                e.printStackTrace();
                env.addProperty("code", "500");
                env.addProperty("message", "服务器繁忙，请稍后再试");
                env.addProperty("desc", String.valueOf(e));
                env.add("data", JsonNull.INSTANCE);
            }
            send(ex, 200, JSON, GSON_NULLS.toJson(env).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static String imageType(Store.Upload up) {
        byte[] b = up.bytes;
        if (b.length > 3 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8) return "image/jpeg";
        if (b.length > 3 && b[0] == (byte) 0x89 && b[1] == 'P') return "image/png";
        return up.type != null && up.type.startsWith("image/") ? up.type : "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8); }
        catch (IllegalArgumentException e) { return s; }
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                into.put(k, v);
            }
        }
    }

    /** multipart/form-data: text parts become params, parts with a filename become files. */
    static void parseMultipart(byte[] body, String contentType, Map<String, String> params, Map<String, Store.Upload> files) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) { pos = next; continue; }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int end = next - 2 >= headEnd + 4 ? next - 2 : headEnd + 4;
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, end);
            String name = null, filename = null, type = null;
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    name = attr(line, "name");
                    filename = attr(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring(13).trim();
                }
            }
            if (name != null) {
                if (filename != null) {
                    Store.Upload up = new Store.Upload();
                    up.type = type;
                    up.bytes = content;
                    files.put(name, up);
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String header, String key) {
        for (String p : header.split(";")) {
            p = p.trim();
            if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
