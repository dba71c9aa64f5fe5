/*
 * Drives the push receiver with broadcasts shaped like the push service's. Each test sends an
 * intent carrying a message and a JSON extras string, runs the main looper, and inspects the
 * activity the receiver started. An opened notification is routed by the extras' "type" and, for
 * type 3, "redirect" to a goods, order, coupon, list or main screen, with ids, tab indexes and
 * search text copied into the intent. Some of those screens, once built, report the message as
 * read to the shop server from the rule. Truncated or missing extras start nothing. A custom
 * message that arrives after the main screen has set up push is shown as a toast.
 */
package com.garlaren.cnbuyers.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.garlaren.cnbuyers.JobSupport;
import com.garlaren.cnbuyers.ui.GetCouponCenterActivity;
import com.garlaren.cnbuyers.ui.GoodsDetailScrollFixActivity;
import com.garlaren.cnbuyers.ui.GoodsListActivity;
import com.garlaren.cnbuyers.ui.MainActivity;
import com.garlaren.cnbuyers.ui.OrderDetailActivity;
import com.garlaren.cnbuyers.ui.ValueCouponActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import shopserver.ShopServerRule;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    /**
     * The rule supplies the shop server the app's requests reach; tests read what it recorded
     * through shop.server().
     */
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /** The push service's broadcast to the manifest's receiver; returns the screen it started, if any. */
    private static Intent push(String action, String message, String extras) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(action);
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        // Clearing first makes getNextStartedActivity return only what this broadcast started, or
        // null when it started nothing.
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(intent);
        // The broadcast is delivered on the main looper, so the receiver has not run until the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private static Intent open(String extras) {
        // An opened notification is routed by its extras alone, so no message text is sent.
        return push(JPushInterface.ACTION_NOTIFICATION_OPENED, null, extras);
    }

    @Test
    public void openedNotificationShowsTheGoodsAndReportsTheMessageRead() {
        // Logging in first is needed because the read report is recorded against the logged-in
        // phone, as the check below shows.
        JobSupport.logIn();
        // Type 3 with redirect 6 opens goods detail, and "conditions" is handed on as goods_id
        // ("1").
        Intent next = open("{\"type\":\"3\",\"redirect\":\"6\",\"conditions\":\"1\",\"messageId\":\"2\",\"title\":\"奶粉限时特惠\"}");
        assertEquals(GoodsDetailScrollFixActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("goods_id"));
        // Building the started screen is what leads the server to record message 2 as read;
        // waitFor polls until it has.
        Robolectric.buildActivity(GoodsDetailScrollFixActivity.class, next).setup();
        JobSupport.waitFor(() -> shop.server().messageRead(2, JobSupport.PHONE));
    }

    @Test
    public void notificationRoutesByTypeAndRedirectAndIgnoresMalformedExtras() {
        JobSupport.logIn();
        // Type 2 opens the order detail screen, and the orderid string "7" arrives as the int
        // extra 7.
        Intent order = open("{\"type\":\"2\",\"orderid\":\"7\",\"messageId\":\"1\",\"title\":\"t\"}");
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(7, order.getIntExtra("order_id", 0));
        Robolectric.buildActivity(OrderDetailActivity.class, order).setup();
        JobSupport.waitFor(() -> shop.server().messageRead(1, JobSupport.PHONE));
        // Type 1 needs no redirect and opens the coupon screen.
        assertEquals(ValueCouponActivity.class.getName(),
                open("{\"type\":\"1\",\"messageId\":\"5\",\"title\":\"t\"}").getComponent().getClassName());

        // Redirects 1 to 3 open the main screen, 4 the coupon center, and 5 and 7 the goods list;
        // redirect 6 is covered by the test above.
        Object[][] redirects = {{"1", MainActivity.class}, {"2", MainActivity.class}, {"3", MainActivity.class},
                {"4", GetCouponCenterActivity.class}, {"5", GoodsListActivity.class}, {"7", GoodsListActivity.class}};
        // These are the tabs expected for the first three rows, in order: redirect 1 gives tab 0,
        // 2 gives tab 4 and 3 gives tab 3.
        int[] tabs = {0, 4, 3};
        for (int i = 0; i < redirects.length; i++) {
            Intent next = open("{\"type\":\"3\",\"redirect\":\"" + redirects[i][0]
                    + "\",\"conditions\":\"11\",\"messageId\":\"5\",\"title\":\"t\"}");
            assertEquals(((Class<?>) redirects[i][1]).getName(), next.getComponent().getClassName());
            // The messageId goes on as a string on every route.
            assertEquals("5", next.getStringExtra("messageId"));
            // Only the first three rows open the main screen, which is the only screen given a tab
            // index.
            if (i < 3) {
                assertEquals(tabs[i], next.getIntExtra("goods_detail", -1));
            }
        }
        // For redirect 7 the "conditions" value becomes the goods list's search_desc.
        assertEquals("11", open("{\"type\":\"3\",\"redirect\":\"7\",\"conditions\":\"11\",\"messageId\":\"5\",\"title\":\"t\"}")
                .getStringExtra("search_desc"));

        // Neither truncated JSON nor null extras start a screen, and neither fails the broadcast.
        assertNull(open("{\"type\":\"3\",\"redirect\":"));
        assertNull(open(null));
    }

    @Test
    public void customMessageIsShownInMainActivity() {
        // Resetting the flag means a true wasInitialized proves the main screen's own setup
        // initialised push.
        JPushInterface.resetForTest();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(JPushInterface.wasInitialized());
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "hi", "{\"a\":\"1\"}");
        // The toast gives the message and then the extras, each on its own line ending in a
        // newline.
        assertEquals("message : hi\nextras : {\"a\":\"1\"}\n", ShadowToast.getTextOfLatestToast());
    }
}
