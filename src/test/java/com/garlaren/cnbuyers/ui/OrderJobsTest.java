package com.garlaren.cnbuyers.ui;

import static com.garlaren.cnbuyers.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garlaren.cnbuyers.JobSupport;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.utils.UserPrefs;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import shopserver.ShopServerRule;

@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    private String addressId;

    /** Posts to the server as the app's checkout does, with the logged-in user's token. */
    private JsonObject post(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder("token=" + UserPrefs.getInstance().getToken());
        for (int i = 0; i < kv.length; i += 2) {
            body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + shop.port() + "/" + path).openConnection(java.net.Proxy.NO_PROXY);
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            JsonObject env = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            assertEquals(env.toString(), "200", env.get("code").getAsString());
            return env;
        }
    }

    /** Places an order for one goods (addressed to a new address) and returns its order number. */
    private String placeOrder(String goodsId) throws Exception {
        if (addressId == null) {
            addressId = post("address/create.do", "province", "北京市", "city", "北京市", "area", "东城区",
                    "address", "长安街1号", "realname", "张三", "mobile", "13800000000", "isdefault", "1")
                    .getAsJsonObject("data").get("id").getAsString();
        }
        return post("order/add.do", "goodsid", goodsId, "optionid", goodsId + "01", "total", "1", "addressid", addressId)
                .getAsJsonObject("data").get("ordersn").getAsString();
    }

    private <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView visibleList(MyOrderListActivity screen) {
        ViewPager pager = screen.findViewById(R.id.my_viewpager);
        for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getUserVisibleHint()) {
                return f.getView().findViewById(R.id.order_list);
            }
        }
        throw new AssertionError("no visible list on page " + pager.getCurrentItem());
    }

    @Test
    public void ordersByStatusFromTheMeTab() throws Exception {
        JobSupport.logIn();
        String unpaid = placeOrder("3");
        String toShip = placeOrder("9");
        shop.server().markPaid(toShip);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        shadowOf(main).clearNextStartedActivities();
        ((ViewGroup) main.findViewById(R.id.widgitLinearLayout)).getChildAt(4).performClick();
        final TextView waitPay = main.findViewById(R.id.wait_payment_num);
        waitFor(() -> "1".equals(waitPay.getText().toString()));
        assertEquals("1", ((TextView) main.findViewById(R.id.wait_deliver_num)).getText().toString());

        main.findViewById(R.id.wait_payment).performClick();
        MyOrderListActivity list = follow(main, MyOrderListActivity.class);
        assertEquals(1, ((ViewPager) list.findViewById(R.id.my_viewpager)).getCurrentItem());
        final ListView rows = visibleList(list);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        assertTrue(((TextView) row.findViewById(R.id.order_id)).getText().toString().contains(unpaid));
    }
}
