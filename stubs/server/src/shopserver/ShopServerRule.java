package shopserver;

import com.lzy.okgo.OkGo;

import org.junit.rules.ExternalResource;

/**
 * JUnit 4 rule: starts the shop backend stand-in ({@link ShopServer}) in-process on a free port and points the
 * JVM's HTTP proxy properties at it, so the app's hosts ({@code app.shop.example:8080} …) reach it. After the
 * test it stops the server and clears the properties. Tests share one JVM and the app's OkGo: before the test the
 * rule drops the login an earlier test left in OkGo's common params (a new server knows none), and after it the
 * OkGo answers that the test did not wait for, so that none lands in the next test.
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
        OkGo.getInstance().getCommonParams().clear();
        server = ShopServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @Override
    protected void after() {
        long end = System.currentTimeMillis() + 10000;
        while (OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        OkGo.getInstance().getDelivery().removeCallbacksAndMessages(null);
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
