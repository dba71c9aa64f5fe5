/*
 * Robolectric tests that walk a user through the app's group-buying screens, backed by the
 * per-test ShopServerRule. Each test logs in through JobSupport and taps real views. It then polls
 * with waitFor until network-driven text or list counts appear. The private helpers chain into one
 * purchase path: orderFromDetail goes from the goods detail to the order form and then the
 * checkout counter, and payGroupOrder goes from the counter to the group status screen. follow
 * moves from one screen to the next by consuming the intent the current screen started. The tests
 * read the server's state through shop.server() and also change it directly with markPaid and
 * expireGroups.
 */
package com.garlaren.cnbuyers.ui;

import static com.garlaren.cnbuyers.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.garlaren.cnbuyers.JobSupport;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.bean.BaseHttpBean;
import com.garlaren.cnbuyers.network.ApiUrls;
import com.garlaren.cnbuyers.network.JsonCallback;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.umeng.socialize.UMShareAPI;
import com.youth.banner.Banner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import shopserver.ShopServerRule;

/** Group buying: home and activities, goods detail and checkout, group status and invitations, my orders and groups, free-group cards. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {

    /**
     * The field is on the test instance, so each test gets its own rule and server. The helpers
     * and tests reach that server through shop.server().
     */
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    // ---------------------------------------------------------------- steps

    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent from the shadow's queue. A later follow from
        // the same screen therefore sees the next start, not this one.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        // Comparing component class names makes a jump to the wrong screen fail here, before any
        // view lookups.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The new screen is built from the captured intent, so its extras (for example
        // group_goodsid) reach it. setup() takes it through create, start and resume.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** The first visible view under root whose text contains the given text, or null. */
    private static TextView text(View root, String part) {
        // A view that is not VISIBLE hides its whole subtree, so text under a GONE or INVISIBLE
        // parent never matches.
        if (root.getVisibility() != View.VISIBLE) return null;
        // Matching is by substring, so "还差" finds a row showing "还差1成团".
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            // The search goes depth-first in child order and stops at the first hit, so an earlier
            // sibling wins over a deeper or later match.
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = text(g.getChildAt(i), part);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static void waitForText(final Activity a, final String part) {
        // The decor view is searched again on every poll, so text added after a response arrives
        // is still found.
        waitFor(() -> text(a.getWindow().getDecorView(), part) != null);
    }

    /** The row view at a position of a list, laid out as on a phone screen. */
    private static View row(View recycler, int position) {
        // Without a layout pass the RecyclerView has bound no holders, so
        // findViewHolderForAdapterPosition returns null and .itemView throws.
        layOut(recycler);
        return ((RecyclerView) recycler).findViewHolderForAdapterPosition(position).itemView;
    }

    private static View layOut(View recycler) {
        // Fixed exact specs make the measurement independent of the test device. The tall height
        // lets the rows these tests read all be bound in a single pass.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 720, 4000);
        return recycler;
    }

    private static int items(View recycler) {
        RecyclerView.Adapter<?> a = ((RecyclerView) recycler).getAdapter();
        // A missing adapter counts as zero items, so waitFor conditions can poll before the screen
        // has attached one.
        return a == null ? 0 : a.getItemCount();
    }

    /** The user logs in, opens the me tab and taps 优选拼团 (the group row). */
    private static GroupBookingActivity groupBookingFromMeTab(String phone) {
        JobSupport.logIn(phone, JobSupport.PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper runs the work MainActivity posted during setup before the tab is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        // Activities started during setup are cleared here, so follow below only sees the start
        // caused by the service_ly tap.
        shadowOf(main).clearNextStartedActivities();
        ((ViewGroup) main.findViewById(R.id.widgitLinearLayout)).getChildAt(4).performClick();
        // The tab switch posts work, and service_ly must exist before it can be clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.service_ly).performClick();
        return follow(main, GroupBookingActivity.class);
    }

    /**
     * Taps the tab at that index in the screen's own tab bar, then idles the looper so the page
     * switch and its loads begin.
     */
    private static void tab(GroupBookingActivity a, int position) {
        ((ViewGroup) a.findViewById(R.id.group_booking_tab).findViewById(R.id.widgitLinearLayout)).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Test data: a delivery address for the logged-in user (the address screens are another job). */
    private static void addAddress() {
        // The flag is set from the callback and polled by waitFor. An AtomicBoolean keeps the
        // write visible whatever thread delivers the response.
        final AtomicBoolean done = new AtomicBoolean();
        OkGo.<BaseHttpBean>post(ApiUrls.BASE_URL + "address/create.do")
                .params("realname", "张三").params("mobile", "13800000000").params("province", "北京市")
                .params("city", "北京市").params("area", "东城区").params("address", "长安街1号").params("isdefault", 1)
                .execute(new JsonCallback<BaseHttpBean>() {
                    @Override
                    public void onParsed(BaseHttpBean bean) {
                        done.set(true);
                    }
                });
        // This returns only once the server has answered. orderFromDetail waits for this address
        // on the order form, so it must exist before any order.
        waitFor(done::get);
    }

    /** From the goods detail: start a group (or join the first open one), submit the order; returns the checkout counter. */
    private CheckstandActivity orderFromDetail(String goodsId, boolean join) {
        GroupBookingDetailActivity detail = Robolectric.buildActivity(GroupBookingDetailActivity.class,
                new Intent().putExtra("group_goodsid", goodsId)).setup().get();
        // An empty group price means the detail has not loaded yet. Tapping before it loads would
        // act on an empty screen.
        waitFor(() -> ((TextView) detail.findViewById(R.id.group_booking_detail_activity_groupprice_tv)).getText().length() > 0);
        if (join) {
            View list = detail.findViewById(R.id.group_booking_detail_recycle);
            // list is laid out again on each poll, so team rows that arrive late get bound and
            // become searchable.
            waitFor(() -> text(layOut(list), "还差1成团") != null);
            View team = text(list, "还差1成团");
            while (team.getParent() != list) team = (View) team.getParent();
            team.performClick();
        } else {
            detail.findViewById(R.id.group_booking_detail_activity_groupprice_ll).performClick();
        }
        FirmOrderActivity firm = follow(detail, FirmOrderActivity.class);
        // The address line appears only after the order form has loaded, and submitting needs that
        // data.
        waitForText(firm, "长安街1号");
        firm.findViewById(R.id.firm_order_submit_tv).performClick();
        // peekNextStartedActivity leaves the intent queued, so follow can still consume it.
        waitFor(() -> shadowOf(firm).peekNextStartedActivity() != null);
        return follow(firm, CheckstandActivity.class);
    }

    /** Pays at the counter with Alipay (the test itself marks the order paid) and returns the group status screen. */
    private GroupBookingStatusActivity payGroupOrder(CheckstandActivity counter) {
        // The order number is read before paying because markPaid needs it afterwards.
        String sn = counter.getIntent().getStringExtra("ordersn");
        // This sets the result code the next PayTask call returns to the app, so no real Alipay
        // call happens.
        PayTask.setNextResult("9000");
        counter.findViewById(R.id.pay_ali_ll).performClick();
        counter.findViewById(R.id.confirm_pay_tv).performClick();
        waitFor(() -> shadowOf(counter).peekNextStartedActivity() != null);
        // The order is marked paid after the app has moved on but before follow builds the status
        // screen. That screen's load therefore sees a paid order.
        shop.server().markPaid(sn);
        return follow(counter, GroupBookingStatusActivity.class);
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void homeAndActivitiesListTheGroupGoods() {
        GroupBookingActivity group = groupBookingFromMeTab(JobSupport.PHONE);
        Banner banner = group.findViewById(R.id.group_booking_home_banner_);
        // The expected counts (3 banner pages, 2 categories, 2 picked goods) come from the
        // server's fixed data.
        waitFor(() -> banner.getViewPager().getAdapter() != null && banner.getViewPager().getAdapter().getCount() == 3);
        ViewPager categories = group.findViewById(R.id.view_pager);
        waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 2);
        waitFor(() -> items(categories.findViewById(R.id.group_booking_home_recycle)) == 2); // 精选拼团

        tab(group, 1);
        assertEquals("全部拼团", ((TextView) group.findViewById(R.id.base_title)).getText().toString());
        View list = group.findViewById(R.id.group_booking_ac_recycle);
        waitFor(() -> items(list) == 3);
        TextView pop = group.findViewById(R.id.group_booking_ac_pop_tv);
        waitFor(pop::hasOnClickListeners);
        pop.performClick();
        // The category picker is a ListPopupWindow, so it is reached through the application
        // shadow, not through the activity's views.
        ListView choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
        shadowOf(choices).performItemClick(1); // 母婴拼团
        waitFor(() -> items(list) == 1);
        assertEquals("母婴拼团", pop.getText().toString());

        EditText search = group.findViewById(R.id.group_booking_ac_et);
        search.setText("坚果");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> items(list) == 0);
        ((RefreshLayout) group.findViewById(R.id.group_ac_list_refreshLayout)).autoLoadMore();
        waitFor(() -> "数据全部加载完毕".equals(ShadowToast.getTextOfLatestToast()));

        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Clearing the keyword gives 1 item, not the 3 seen before filtering, which shows the 母婴拼团
        // category filter outlives the search.
        waitFor(() -> items(list) == 1);
        View goods = row(list, 0);
        assertEquals("轻薄纸尿裤 3人团", ((TextView) goods.findViewById(R.id.group_booking_item_title_tv)).getText().toString());
        goods.performClick();
        GroupBookingDetailActivity detail = follow(group, GroupBookingDetailActivity.class);
        // The goods id travels as a String extra, so it is compared as "1".
        assertEquals("1", detail.getIntent().getStringExtra("group_goodsid"));
    }

    @Test
    public void leavingGroupBuyingBeforeItsTabsArrive() throws Exception {
        JobSupport.logIn();
        // the server stand-in answers only once it has its store, which the test holds until the screen is gone
        java.lang.reflect.Field store = shop.server().getClass().getDeclaredField("store");
        store.setAccessible(true);
        // The activity is created and destroyed while the lock is held. Any response to its
        // requests can therefore arrive only after destroy.
        synchronized (store.get(shop.server())) {
            Robolectric.buildActivity(GroupBookingActivity.class).setup().pause().stop().destroy();
        }
        // The test waits until OkHttp has no running calls, then idles the looper so callbacks
        // posted for the destroyed screen run. The test passes if none of them throw.
        waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startAGroupInviteFriendsAndAFriendJoins() {
        JobSupport.logIn();
        addAddress();
        // goods 3 has no open group and cannot be bought alone
        GroupBookingDetailActivity only = Robolectric.buildActivity(GroupBookingDetailActivity.class,
                new Intent().putExtra("group_goodsid", "3")).setup().get();
        // Waiting for the price means the detail and its team list have loaded before the next
        // line asserts that there are none.
        waitForText(only, "¥ 129.00");
        assertNull(text(layOut(only.findViewById(R.id.group_booking_detail_recycle)), "还差"));
        only.findViewById(R.id.group_booking_detail_activity_price_ll).performClick();
        assertEquals("该商品不能单独购买", ShadowToast.getTextOfLatestToast());

        // The first user starts a new 2-person group on goods 2 and pays.
        GroupBookingStatusActivity status = payGroupOrder(orderFromDetail("2", false));
        waitForText(status, "还差1人成功，快来呼唤小伙伴参加吧！");
        assertEquals("2人团", ((TextView) status.findViewById(R.id.group_booking_status_detail_query_tv)).getText().toString());
        // 23 * 3600_000L is 82,800,000 ms, so the countdown must start with more than 23 hours
        // left.
        assertTrue(((cn.iwgang.countdownview.CountdownView) status.findViewById(R.id.group_count_down_view)).getRemainTime() > 23 * 3600_000L);
        assertEquals(2, ((ViewGroup) status.findViewById(R.id.pile_layout)).getChildCount());
        // Recorded share requests are cleared, so the count below covers only this tap.
        UMShareAPI.clearRequests();
        status.findViewById(R.id.group_booking_status_detail_to_me_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, UMShareAPI.requests().size());
        // The request's string is the failure message, so a mismatch shows what was actually
        // shared.
        assertTrue(UMShareAPI.requests().get(0).toString(), UMShareAPI.requests().get(0).toString().startsWith("WEIXIN:share"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // A second user joins the open group through the "还差1成团" row, which completes the 2-person
        // group.
        JobSupport.logIn("13900000000", JobSupport.PASSWORD);
        addAddress();
        GroupBookingStatusActivity joined = payGroupOrder(orderFromDetail("2", true));
        waitForText(joined, "恭喜拼团成功！");
        assertEquals("查看我的团", ((TextView) joined.findViewById(R.id.group_booking_status_detail_to_me_tv)).getText().toString());
    }

    @Test
    public void myOrdersAndMyGroupsFollowTheGroups() {
        JobSupport.logIn();
        addAddress();
        // One group is opened on goods 1, then expired; after that a group is opened on goods 2.
        // This gives one failed group and one forming group, which the counts below rely on.
        payGroupOrder(orderFromDetail("1", false));
        shop.server().expireGroups();
        payGroupOrder(orderFromDetail("2", false));

        GroupBookingActivity group = groupBookingFromMeTab(JobSupport.PHONE);
        tab(group, 2);
        assertEquals("拼团订单", ((TextView) group.findViewById(R.id.base_title)).getText().toString());
        // Both paid orders appear in the order list, the expired one included.
        waitFor(() -> ((ListView) group.findViewById(R.id.order_list)).getCount() == 2);

        tab(group, 3);
        ViewPager mine = group.findViewById(R.id.group_me_viewpager);
        waitFor(() -> items(mine.getChildAt(0).findViewById(R.id.group_booking_me_list_recycle)) == 1);
        ViewGroup tabs = group.findViewById(R.id.group_me_tablayout).findViewById(R.id.top_tab_layout);
        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, mine.getCurrentItem());
        // Pages hold their list fragments in child fragment managers. The failed list is found by
        // its extra_status argument "-1", not by its position.
        View failedList = null;
        for (android.support.v4.app.Fragment page : group.getSupportFragmentManager().getFragments())
            for (android.support.v4.app.Fragment f : page.getChildFragmentManager().getFragments())
                if (f.getArguments() != null && "-1".equals(f.getArguments().getString("extra_status"))) failedList = f.getView();
        View failed = failedList.findViewById(R.id.group_booking_me_list_recycle);
        waitFor(() -> items(failed) == 1);
        View row = row(failed, 0);
        assertEquals("组团失败", ((TextView) row.findViewById(R.id.group_booking_me_list_goods_status_tv)).getText().toString());
        row.performClick();
        // Tapping a failed row opens the status screen, which shows the failure text.
        waitForText(follow(group, GroupBookingStatusActivity.class), "很遗憾拼团失败!");
    }

    @Test
    public void freeGroupCardCompletesAFormingGroup() {
        JobSupport.logIn();
        addAddress();
        payGroupOrder(orderFromDetail("1", false));

        // The same main-screen setup as groupBookingFromMeTab; here user_img leads to the personal
        // center instead of the service row.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clearNextStartedActivities();
        ((ViewGroup) main.findViewById(R.id.widgitLinearLayout)).getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.user_img).performClick();
        PersonalCenterDetail1 center = follow(main, PersonalCenterDetail1.class);
        center.findViewById(R.id.me_card_rl).performClick();
        GroupBookingMyCardActivity card = follow(center, GroupBookingMyCardActivity.class);
        // The server's data gives this user one free-group card.
        waitForText(card, "共有1免拼机会");
        waitForText(card, "每累计确认收货拼团订单5次，即可获得1张免拼");

        card.findViewById(R.id.group_booking_my_card_use_tv).performClick();
        GroupBookingActivity group = follow(card, GroupBookingActivity.class);
        // Using a card opens group buying already on page 2, the order tab.
        assertEquals(2, ((ViewPager) group.findViewById(R.id.group_booking_viewpager)).getCurrentItem());
        // The button's view may not exist until the order rows are bound, so null is checked
        // before visibility.
        waitFor(() -> group.findViewById(R.id.order_group_my_card_tv) != null
                && group.findViewById(R.id.order_group_my_card_tv).getVisibility() == View.VISIBLE);
        group.findViewById(R.id.order_group_my_card_tv).performClick();
        waitFor(() -> group.findViewById(R.id.order_group_my_card_tv).getVisibility() == View.GONE);
        // The last order's status on the server is expected to be 1 after the card is used.
        assertEquals(1, shop.server().orderStatus(shop.server().lastOrderSn()));

        // A fresh card screen reloads the count from the server, which now reports no cards left.
        GroupBookingMyCardActivity again = Robolectric.buildActivity(GroupBookingMyCardActivity.class).setup().get();
        waitForText(again, "共有0免拼机会");
    }
}
