/*
 * Walks orders through their life in the UI: listing by status from the me tab, the detail of an
 * unpaid order, logistics and receipt, a comment with a photo and an appended comment, and
 * after-sale refunds for goods and group orders. Orders and addresses are made by post(), which
 * calls the ShopServerRule server directly, and the server's own methods move orders to paid,
 * shipped or refund-approved, so each test begins in the state it needs. Screens are opened from
 * intents or list rows, started screens are built with follow(), and pick() and clickYes() answer
 * the wheel popups and confirm dialogs those screens raise.
 */
package com.garlaren.cnbuyers.ui;

import static com.garlaren.cnbuyers.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.support.v7.widget.RecyclerView;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.android.controller.ActivityController;
import com.garlaren.cnbuyers.widget.datepicker.WheelView;
import com.garlaren.cnbuyers.widgit.SwipeRefresh.SwipeRefreshPlush;
import com.garlaren.cnbuyers.widgit.OrderCommentStarLevelView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import android.view.MotionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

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

    /**
     * Address shared by every order placed in one test; JUnit makes a new instance per test, so
     * each test creates its own on its first placeOrder().
     */
    private String addressId;

    /** Posts to the server as the app's checkout does, with the logged-in user's token. */
    private JsonObject post(String path, String... kv) throws Exception {
        // kv holds name and value pairs appended after the token, so post("order/query.do",
        // "status", "3") sends token=…&status=3.
        StringBuilder body = new StringBuilder("token=" + UserPrefs.getInstance().getToken());
        for (int i = 0; i < kv.length; i += 2) {
            body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // Paths are relative to the server root, and NO_PROXY keeps the call on the loopback port.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + shop.port() + "/" + path).openConnection(java.net.Proxy.NO_PROXY);
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The whole answer is read and parsed; a code other than "200" fails the test with the
        // answer as the message.
        try (InputStream in = c.getInputStream()) {
            JsonObject env = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            assertEquals(env.toString(), "200", env.get("code").getAsString());
            return env;
        }
    }

    /** Places an order for one goods (addressed to a new address) and returns its order number. */
    private String placeOrder(String goodsId) throws Exception {
        // The address is made on first use and reused by every later order of the test.
        if (addressId == null) {
            addressId = post("address/create.do", "province", "北京市", "city", "北京市", "area", "东城区",
                    "address", "长安街1号", "realname", "张三", "mobile", "13800000000", "isdefault", "1")
                    .getAsJsonObject("data").get("id").getAsString();
        }
        // The option id is the goods id followed by 01, so goods 3 orders option 301 and goods 16
        // option 1601.
        return post("order/add.do", "goodsid", goodsId, "optionid", goodsId + "01", "total", "1", "addressid", addressId)
                .getAsJsonObject("data").get("ordersn").getAsString();
    }

    /**
     * Pops the activity's next recorded start, checks its target and builds that screen from the
     * same intent, extras included.
     */
    private <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ordersByStatusFromTheMeTab() throws Exception {
        JobSupport.logIn();
        String unpaid = placeOrder("3");
        // One unpaid order of goods 3 first, ten of goods 16 after it, and one paid order of goods
        // 9: eleven wait for payment and one for delivery.
        for (int i = 0; i < 10; i++) {
            placeOrder("16");
        }
        String toShip = placeOrder("9");
        shop.server().markPaid(toShip);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Starts made while MainActivity set up are dropped, so the entry click below is the start
        // that is read.
        shadowOf(main).clearNextStartedActivities();
        ((ViewGroup) main.findViewById(R.id.widgitLinearLayout)).getChildAt(4).performClick();
        final TextView waitPay = main.findViewById(R.id.wait_payment_num);
        waitFor(() -> "11".equals(waitPay.getText().toString()));
        assertEquals("1", ((TextView) main.findViewById(R.id.wait_deliver_num)).getText().toString());

        main.findViewById(R.id.wait_payment).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyOrderListActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MyOrderListActivity> shown = Robolectric.buildActivity(MyOrderListActivity.class, next).setup();
        MyOrderListActivity list = shown.get();
        // The wait-payment entry opens the order list on page 1 of its pager.
        assertEquals(1, ((ViewPager) list.findViewById(R.id.my_viewpager)).getCurrentItem());
        final ListView rows = JobSupport.visibleList(list);
        // The list shows ten rows at first; the eleventh comes with the next load.
        waitFor(() -> rows.getAdapter().getCount() == 10);
        // pulling up at the end of the list: the refresh layout hands on to the list's load-more
        View swipe = rows;
        while (!(swipe instanceof SwipeRefreshPlush)) {
            swipe = (View) swipe.getParent();
        }
        // The refresh layout's private listener is read by reflection and its onLoadMore called,
        // as a pull-up at the end of the list would.
        SwipeRefreshPlush.OnRefreshListener loadMore = (SwipeRefreshPlush.OnRefreshListener) field(swipe, "refreshListener");
        loadMore.onLoadMore();
        waitFor(() -> rows.getAdapter().getCount() == 11);
        // back on the list from another screen, it shows page 1 again, not page 2 twice
        shown.pause().resume();
        waitFor(() -> rows.getAdapter().getCount() == 10);
        loadMore.onLoadMore();
        waitFor(() -> rows.getAdapter().getCount() == 11);
        // Row 10, the eleventh, is the order placed first, the goods-3 one.
        View row = rows.getAdapter().getView(10, null, rows);
        assertTrue(((TextView) row.findViewById(R.id.order_id)).getText().toString().contains(unpaid));

        // the row's cancel button asks for a reason, then the order closes and leaves the tab
        row.findViewById(R.id.order_cancel_by_waitpay_btn).performClick();
        // Reason index 1 is picked and confirmed; the server marks the order -1 and the list drops
        // back to ten rows.
        pick(1);
        waitFor(() -> shop.server().orderStatus(unpaid) == -1);
        waitFor(() -> rows.getAdapter().getCount() == 10);
    }

    private MyOrderListActivity orderList(int index) {
        // The index picks the pager page the list opens on: 0 is all orders, and 4 holds the
        // orders awaiting a comment in these tests.
        Intent i = new Intent().putExtra("order_index", index).putExtra("order_type", "goods_order");
        return Robolectric.buildActivity(MyOrderListActivity.class, i).setup().get();
    }

    /** Opens the first order of the all-orders tab as a tap on its row does. */
    private OrderDetailActivity openDetail() {
        MyOrderListActivity list = orderList(0);
        final ListView rows = JobSupport.visibleList(list);
        waitFor(() -> rows.getAdapter().getCount() > 0);
        rows.getAdapter().getView(0, null, rows).performClick();
        final OrderDetailActivity detail = follow(list, OrderDetailActivity.class);
        // The order number is filled once the detail has loaded.
        waitFor(() -> ((TextView) detail.findViewById(R.id.order_sn)).getText().length() > 0);
        return detail;
    }

    /** A value the screen keeps for its next request (the uploaded photo's address). */
    private static Object field(Object screen, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so the field must be declared
        // there; the value is returned without knowing its type.
        java.lang.reflect.Field f = screen.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(screen);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks the wheel item in the latest popup and confirms it. */
    private static void pick(int index) {
        // The latest popup is the wheel the click just opened; its wheel is set to the index and
        // confirmed, then the main looper idles so the choice is applied.
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) popup.getContentView().findViewById(R.id.wv_reason)).setCurrentItem(index);
        popup.getContentView().findViewById(R.id.btn_sure).performClick();
        idle();
    }

    private static void clickYes() {
        // The negative button is pressed as the confirm; idling lets the work it posts run.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
    }

    @Test
    public void orderDetailOfAnUnpaidOrder() throws Exception {
        JobSupport.logIn();
        final String sn = placeOrder("3");
        OrderDetailActivity detail = openDetail();
        assertEquals(sn, text(detail, R.id.order_sn));
        assertEquals("待付款", text(detail, R.id.order_detail_state_tv));
        assertEquals("张三", text(detail, R.id.receive_name));
        assertEquals("北京市北京市东城区长安街1号", text(detail, R.id.receive_address));
        // The goods line starts with ￥49 while the pay total is ￥55.00; both come from the
        // server's data for goods 3.
        assertTrue(text(detail, R.id.order_goods_count).startsWith("￥49"));
        assertEquals("￥55.00", text(detail, R.id.pay_count));
        final GridView recommend = detail.findViewById(R.id.recommend_goods_gv);
        waitFor(() -> recommend.getAdapter() != null && recommend.getAdapter().getCount() > 0);

        // The copy link puts the order number on the clipboard.
        detail.findViewById(R.id.copy_tv).performClick();
        ClipboardManager cm = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(sn, cm.getText().toString());

        // Pay opens the checkout screen with the order number as extra.
        detail.findViewById(R.id.order_pay_btn).performClick();
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(CheckstandActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(sn, pay.getStringExtra("ordersn"));

        // A fresh detail is opened for the cancel; reason 1 closes the order, the state reads
        // cancelled and the server shows -1.
        detail = openDetail();
        detail.findViewById(R.id.order_cancel_by_waitpay_btn).performClick();
        pick(1);
        final OrderDetailActivity shown = detail;
        waitFor(() -> "已取消".equals(text(shown, R.id.order_detail_state_tv)));
        assertEquals(-1, shop.server().orderStatus(sn));

        // A closed order can be deleted from its detail, which then finishes with the deleted
        // toast.
        detail.findViewById(R.id.order_delete_by_close_btn).performClick();
        waitFor(shown::isFinishing);
        assertEquals("订单已删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logisticsAndConfirmReceiptOfAShippedOrder() throws Exception {
        JobSupport.logIn();
        String sn = placeOrder("3");
        shop.server().markPaid(sn);
        shop.server().ship(sn);
        final OrderDetailActivity detail = openDetail();
        // Paid and shipped, the detail shows awaiting receipt.
        assertEquals("待收货", text(detail, R.id.order_detail_state_tv));

        detail.findViewById(R.id.order_logistics_by_receive_btn).performClick();
        final ExpressInfoQuerryActivity express = follow(detail, ExpressInfoQuerryActivity.class);
        final ListView steps = express.findViewById(R.id.express_info_lv);
        waitFor(() -> steps.getAdapter() != null && steps.getAdapter().getCount() > 1);
        // The express line must be longer than its label, so a number follows it; one goods is
        // listed.
        assertTrue(text(express, R.id.express_sn_tv).length() > "快递单号：".length());
        assertEquals("1件商品", text(express, R.id.goods_num_tv));

        // Confirming receipt moves the order on to awaiting a comment, status 3 on the server.
        detail.findViewById(R.id.order_receive_btn).performClick();
        clickYes();
        waitFor(() -> "待评价".equals(text(detail, R.id.order_detail_state_tv)));
        assertEquals(3, shop.server().orderStatus(sn));
    }

    /**
     * Nothing lays the star view out here, so it is measured and placed at 500 by 60; an up event
     * at the middle of the level-th 100-pixel band chooses that level, so level 4 taps x = (4 -
     * 0.5) × 100 = 350.
     */
    private void chooseStars(View stars, int level) {
        stars.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        stars.layout(0, 0, 500, 60);
        float x = (level - 0.5f) * 100;
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
    }

    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // Laying the list out at 1080 by 4000 makes it bind its children; a position not bound by
        // then gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void commentWithAPhotoThenAppend() throws Exception {
        JobSupport.logIn();
        String sn = placeOrder("3");
        shop.server().markPaid(sn);
        shop.server().ship(sn);
        // The order is confirmed through the server first: the status-3 query yields the order id
        // that confirm.do needs.
        JsonObject first = post("order/query.do", "status", "3", "page", "1", "limit", "10");
        post("order/confirm.do", "orderid", first.getAsJsonObject("data").getAsJsonArray("records").get(0).getAsJsonObject().get("id").getAsString());

        // Page 4 holds the single order now waiting for a comment.
        MyOrderListActivity list = orderList(4);
        final ListView rows = JobSupport.visibleList(list);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        row.findViewById(R.id.order_comment_btn).performClick();
        OrderCommentListActivity comment = follow(list, OrderCommentListActivity.class);
        RecyclerView goods = comment.findViewById(R.id.goods_recyclerview);
        // Position 0 is the goods row with its own stars and text, position 1 the overall block
        // that carries submit.
        View goodsRow = holder(goods, 0).itemView;
        View all = holder(goods, 1).itemView;

        // Submitting with no text is refused and the screen stays open.
        all.findViewById(R.id.submit_btn).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertTrue(!comment.isFinishing());

        chooseStars(goodsRow.findViewById(R.id.star_level_view), 4);
        ((EditText) goodsRow.findViewById(R.id.list_comment_edittext)).setText("米粉很细腻");
        chooseStars(all.findViewById(R.id.star_level_view), 5);
        ((EditText) all.findViewById(R.id.comment_edittext)).setText("物流很快");

        // a photo from the picker, uploaded before the comment goes out
        final OrderCommentListActivity shownComment = comment;
        all.findViewById(R.id.add_goods_img).performClick();
        // Item 0 of the chooser starts the picker for result; an 8 by 8 PNG on external storage is
        // returned as its pick.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent picker = shadowOf(comment).getNextStartedActivityForResult().intent;
        File photo = new File(Environment.getExternalStorageDirectory(), "comment.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia(photo.getAbsolutePath(), 0, 1, "image/png");
        shadowOf(comment).receiveResult(picker, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(media)));
        // The screen uploads the photo when it arrives and keeps its address in uploadedImageUrl;
        // submit is pressed only once that is set.
        waitFor(() -> field(shownComment, "uploadedImageUrl") != null);

        all.findViewById(R.id.submit_btn).performClick();
        final OrderCommentListActivity shown = comment;
        waitFor(shown::isFinishing);

        list = orderList(4);
        final ListView again = JobSupport.visibleList(list);
        // After commenting, the row's button reads append comment and opens the comment screen
        // with is_addcomment set.
        waitFor(() -> again.getAdapter().getCount() == 1
                && "追加评价".equals(((TextView) again.getAdapter().getView(0, null, again).findViewById(R.id.order_comment_btn)).getText().toString()));
        again.getAdapter().getView(0, null, again).findViewById(R.id.order_comment_btn).performClick();
        OrderCommentListActivity append = follow(list, OrderCommentListActivity.class);
        assertTrue(append.getIntent().getBooleanExtra("is_addcomment", false));
        View appendAll = holder((RecyclerView) append.findViewById(R.id.goods_recyclerview), 1).itemView;
        ((EditText) appendAll.findViewById(R.id.comment_edittext)).setText("用了一个月，还不错");
        // An appended comment needs only the overall text; afterwards no order is left on page 4.
        appendAll.findViewById(R.id.submit_btn).performClick();
        final OrderCommentListActivity appended = append;
        waitFor(appended::isFinishing);
        final ListView none = JobSupport.visibleList(orderList(4));
        waitFor(() -> none.getAdapter().getCount() == 0);
    }

    @Test
    public void returnWithExpressNumberAndCancelledRefund() throws Exception {
        JobSupport.logIn();
        String sn = placeOrder("3");
        shop.server().markPaid(sn);
        shop.server().ship(sn);
        OrderDetailActivity detail = openDetail();
        detail.findViewById(R.id.apply_refund_btn).performClick();
        final RefundApplyActivity apply = follow(detail, RefundApplyActivity.class);
        // The refund amount is prefilled with the order's total, 55.0.
        waitFor(() -> text(apply, R.id.refund_price_et).equals("55.0"));
        // Submit without a refund type is refused first; type 2 and reason 0 are then picked from
        // wheels.
        apply.findViewById(R.id.submit_apply_btn).performClick();
        assertEquals("请选择退款方式", ShadowToast.getTextOfLatestToast());
        apply.findViewById(R.id.rtype_rl).performClick();
        pick(2);
        apply.findViewById(R.id.refund_reason_rl).performClick();
        pick(0);
        ((EditText) apply.findViewById(R.id.express_content_et)).setText("尺寸不合适");

        // a photo: picked from the gallery, cropped, uploaded
        apply.findViewById(R.id.add_img_btn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The gallery pick is followed by a crop request; each is answered in turn, the crop with
        // a bitmap in its data extra, and the upload's address lands in imageUrl.
        Intent pickIntent = shadowOf(apply).getNextStartedActivityForResult().intent;
        shadowOf(apply).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = shadowOf(apply).getNextStartedActivityForResult().intent;
        shadowOf(apply).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        waitFor(() -> field(apply, "imageUrl") != null);

        // an empty amount is refused with a word, not a crash
        ((EditText) apply.findViewById(R.id.refund_price_et)).setText("");
        // An empty amount is refused with a toast; the amount is then restored and the application
        // goes through.
        apply.findViewById(R.id.submit_apply_btn).performClick();
        assertEquals("请输入正确的退款金额", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.refund_price_et)).setText("55.0");
        apply.findViewById(R.id.submit_apply_btn).performClick();
        waitFor(apply::isFinishing);
        assertEquals("售后申请已提交", ShadowToast.getTextOfLatestToast());

        // the list on the me tab, then the detail
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Starts made during setup are dropped, so the after-sale entry's start is the one
        // followed.
        idle();
        shadowOf(main).clearNextStartedActivities();
        ((ViewGroup) main.findViewById(R.id.widgitLinearLayout)).getChildAt(4).performClick();
        main.findViewById(R.id.returns_or_aftersale).performClick();
        RefundOrderListActivity refunds = follow(main, RefundOrderListActivity.class);
        final ListView refundRows = refunds.findViewById(R.id.order_list);
        waitFor(() -> refundRows.getAdapter() != null && refundRows.getAdapter().getCount() == 1);
        // Approving the refund on the server before its detail opens makes the detail ask for an
        // express number.
        shop.server().approveRefund(sn);
        View refundRow = refundRows.getAdapter().getView(0, null, refundRows);
        refundRow.findViewById(R.id.detail_btn).performClick();
        final RefundOrderDetailActivity refund = follow(refunds, RefundOrderDetailActivity.class);
        waitFor(() -> "需填写快递单号".equals(text(refund, R.id.refund_state_tv)));
        assertEquals("尺寸不合适", text(refund, R.id.refund_content_tv));

        refund.findViewById(R.id.fill_expresssn_btn).performClick();
        final FillExpressSnActivity fill = follow(refund, FillExpressSnActivity.class);
        // Submit without a company is refused; picking twice shows that a later pick replaces the
        // earlier one.
        fill.findViewById(R.id.submit_expresssn_btn).performClick();
        assertEquals("请选择快递公司", ShadowToast.getTextOfLatestToast());
        fill.findViewById(R.id.select_expresscom_ly).performClick();
        pick(0);
        assertEquals("邮政包裹/平邮", text(fill, R.id.express_com_tv));
        fill.findViewById(R.id.select_expresscom_ly).performClick();
        pick(6);
        assertEquals("顺丰", text(fill, R.id.express_com_tv));
        ((EditText) fill.findViewById(R.id.express_sn_et)).setText("SF1234567890");
        fill.findViewById(R.id.submit_expresssn_btn).performClick();
        waitFor(fill::isFinishing);
        // A new detail is built with the same order id to read the updated state.
        final RefundOrderDetailActivity updated = Robolectric.buildActivity(RefundOrderDetailActivity.class,
                new Intent().putExtra("order_id", refund.getIntent().getIntExtra("order_id", 0))).setup().get();
        waitFor(() -> "可修改快递单号".equals(text(updated, R.id.refund_state_tv)));

        // Cancelling the application closes the refund, and the order reads awaiting receipt
        // again.
        updated.findViewById(R.id.cancel_apply_btn).performClick();
        waitFor(updated::isFinishing);
        final OrderDetailActivity after = openDetail();
        assertEquals("待收货", text(after, R.id.order_detail_state_tv));
    }

    @Test
    public void refundOfAGroupOrderCancelledFromItsDetail() throws Exception {
        JobSupport.logIn();
        // This order is placed only so addressId exists; its number is not used.
        placeOrder("3");
        // Group orders have their own endpoint, here with type 3 and the shared address.
        JsonObject placed = post("groups/order/add.do", "goodsid", "1", "total", "1", "type", "3", "addressid", addressId);
        String sn = placed.getAsJsonObject("data").get("ordersn").getAsString();
        shop.server().markPaid(sn);
        shop.server().ship(sn);
        // The group-booking host is opened on its orders card; its list sits in a child fragment.
        Intent groups = new Intent().putExtra("order_type", "group_order").putExtra("my_card", "2");
        GroupBookingActivity host = Robolectric.buildActivity(GroupBookingActivity.class, groups).setup().get();
        idle();
        ListView rows = null;
        // Searches the child fragments of every added fragment for the all-orders list with a
        // view; getChildFragmentManager is asked only of added fragments.
        for (android.support.v4.app.Fragment f : host.getSupportFragmentManager().getFragments()) {
            for (android.support.v4.app.Fragment child : f.isAdded() ? f.getChildFragmentManager().getFragments()
                    : Collections.<android.support.v4.app.Fragment>emptyList()) {
                if (child instanceof com.garlaren.cnbuyers.ui.fragment.AllOrderListFragment && child.getView() != null) {
                    rows = child.getView().findViewById(R.id.order_list);
                }
            }
        }
        final ListView groupRows = rows;
        waitFor(() -> groupRows.getAdapter().getCount() == 1);
        groupRows.getAdapter().getView(0, null, groupRows).performClick();
        final OrderDetailActivity detail = follow(host, OrderDetailActivity.class);
        waitFor(() -> sn.equals(text(detail, R.id.order_sn)));

        // Refund type 0 and reason 0 are enough to apply for this order.
        detail.findViewById(R.id.apply_refund_btn).performClick();
        final RefundApplyActivity apply = follow(detail, RefundApplyActivity.class);
        waitFor(() -> text(apply, R.id.refund_price_et).length() > 0);
        apply.findViewById(R.id.rtype_rl).performClick();
        pick(0);
        apply.findViewById(R.id.refund_reason_rl).performClick();
        pick(0);
        apply.findViewById(R.id.submit_apply_btn).performClick();
        waitFor(apply::isFinishing);

        // back on the detail (resumed: a fresh copy with the same intent)
        final OrderDetailActivity back = Robolectric.buildActivity(OrderDetailActivity.class, detail.getIntent()).setup().get();
        waitFor(() -> "售后中".equals(text(back, R.id.order_detail_state_tv)));
        back.findViewById(R.id.check_refund_btn).performClick();
        final RefundOrderDetailActivity refund = follow(back, RefundOrderDetailActivity.class);
        waitFor(() -> "申请中".equals(text(refund, R.id.refund_state_tv)));
        refund.findViewById(R.id.cancel_apply_btn).performClick();
        waitFor(refund::isFinishing);
        // After the cancel from the refund detail, a fresh order detail must read awaiting receipt
        // again.
        final OrderDetailActivity again = Robolectric.buildActivity(OrderDetailActivity.class, detail.getIntent()).setup().get();
        waitFor(() -> "待收货".equals(text(again, R.id.order_detail_state_tv)));
    }
}
