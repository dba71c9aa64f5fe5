package shopserver;

import org.junit.rules.ExternalResource;

/**
 * JUnit 4 rule: starts the shop backend stand-in ({@link ShopServer}) in-process on a free port and points the
 * JVM's HTTP proxy properties at it, so the app's hosts ({@code app.shop.example:8080} …) reach it. After the
 * test it stops the server and clears the properties. A new server knows no login, so before the test it also drops
 * the one that an earlier test in this JVM left in the app's OkGo common params.
 *
 * <pre>
 * &#64;Rule public ShopServerRule shop = new ShopServerRule();
 * … shop.server().lastSmsCode("13800000000"); shop.server().markPaid(sn);
 * </pre>
 */
public class ShopServerRule extends ExternalResource {
    private ShopServer server;

    @Override
    protected void before() {
        com.lzy.okgo.OkGo.getInstance().getCommonParams().clear();
        server = ShopServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @Override
    protected void after() {
        if (server != null) server.stop();
        server = null;
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** The running server (test hooks: markPaid, ship, lastSmsCode, lastCaptcha, …). */
    public ShopServer server() {
        if (server == null) throw new IllegalStateException("the shop server runs only while the test runs");
        return server;
    }

    public int port() { return server().port(); }
}
