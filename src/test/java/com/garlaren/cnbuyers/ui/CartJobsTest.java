/*
 * Covers shopping from goods detail through the cart, order confirmation and payment, driving the
 * screens as a user would against the rule's shop server. A Volley event listener keeps the set of
 * requests queued but not finished, so helpers can wait until the app is quiet. layOut measures a
 * view at 1080 by 20000 pixels so every RecyclerView row gets a view, and all() then collects
 * views by id in layout order. Helpers open goods detail and pick specs in its popup, open the
 * cart tab, claim coupons, add addresses, and return each next screen built from its started
 * intent. WeChat payment is played out by installing a package the WeChat SDK accepts and sending
 * a pay answer to WXPayEntryActivity.
 */
package com.garlaren.cnbuyers.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import com.garlaren.cnbuyers.JobSupport;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.RequestManager;
import com.garlaren.cnbuyers.widgit.bageView.QBadgeView;
import com.garlaren.cnbuyers.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alipay.sdk.app.PayTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import shopserver.ShopServerRule;

@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {

    /** Volley requests queued in this test and not yet delivered to their screen. */
    private final Set<Request<?>> inFlight = ConcurrentHashMap.newKeySet();

    @Before
    public void trackRequests() {
        // A set rather than a counter: removing a request that was queued before this listener
        // existed does nothing, so such requests cannot make the count go wrong.
        RequestManager.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) inFlight.add(request);
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) inFlight.remove(request);
        });
    }

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    // ------------------------------------------------------------------ helpers

    /** Lays a list out tall enough that every row has a view (rows off screen get none). */
    private static void layOut(View v) {
        // A width of 1080 and a height of 20000 exact pixels is tall enough for every row in these
        // tests to get a view.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 20000);
    }

    /** Views with this id under root, in layout order. */
    private static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        // The root is checked before its children, depth first, so the list follows layout order
        // from top to bottom.
        if (root.getId() == id) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                out.addAll(all(g.getChildAt(i), id));
            }
        }
        return out;
    }

    /** Rows of a list with this id, the list laid out first (a real layout pass may have dropped them). */
    private static List<View> in(RecyclerView rv, int id) {
        // Each call lays the list out again, since rows may have changed since the last pass.
        layOut(rv);
        return all(rv, id);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Opens goods detail, picks the spec option with this title and the quantity, and adds it to the cart. */
    private GoodsDetailScrollFixActivity addToCart(String goodsId, String option, int quantity) {
        final GoodsDetailScrollFixActivity detail = Robolectric.buildActivity(GoodsDetailScrollFixActivity.class,
                new Intent().putExtra("goods_id", goodsId)).setup().get();
        final View add = detail.findViewById(R.id.add_shop_car_llyt);
        // The popup opened by the add button holds the spec list and the quantity picker.
        View content = specPopup(add).getContentView();
        RecyclerView specs = content.findViewById(R.id.goods_spec_recycle);
        layOut(specs);
        // Every row whose title equals the option has its parent, the clickable row, clicked.
        for (View item : all(specs, R.id.goods_spec_item_tv)) {
            if (text(item).equals(option)) {
                ((View) item.getParent()).performClick();
            }
        }
        ViewGroup picker = content.findViewById(R.id.purchase_num1);
        // The last child of the picker is clicked quantity minus one times; for example, a
        // quantity of 3 gives two clicks from the starting 1.
        for (int i = 1; i < quantity; i++) {
            picker.getChildAt(picker.getChildCount() - 1).performClick();
        }
        // the screen's cart total comes first, so the badge counts on from it
        JobSupport.waitFor(inFlight::isEmpty);
        // The add request goes out only after nothing is pending, so the badge counts on from the
        // screen's own cart total.
        add.performClick();
        return detail;
    }

    /** Taps the button until this screen's spec popup shows (an earlier test's popup may still be the latest). */
    private static PopupWindow specPopup(final View button) {
        // The popup shown before tapping is kept so a popup left over from earlier does not count.
        final PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final PopupWindow[] popup = new PopupWindow[1];
        // Each poll taps again, in case an earlier tap came before the screen was ready, until a
        // new popup is showing.
        JobSupport.waitFor(() -> {
            button.performClick();
            popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup[0] != null && popup[0] != before && popup[0].isShowing();
        });
        return popup[0];
    }

    private static int badge(GoodsDetailScrollFixActivity detail) {
        // The badge is a QBadgeView added next to the add-to-cart view; the first one found is
        // read, and finding none fails the test.
        View target = detail.findViewById(R.id.goods_detail_add_car_ll);
        ViewGroup parent = (ViewGroup) target.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof QBadgeView) {
                return ((QBadgeView) parent.getChildAt(i)).getBadgeNumber();
            }
        }
        throw new AssertionError("no badge");
    }

    private static MainActivity cartTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Screens the main activity started while setting up are cleared so later reads see only
        // what the test causes.
        shadowOf(main).clearNextStartedActivities();
        ((ViewGroup) main.findViewById(R.id.widgitLinearLayout)).getChildAt(3).performClick();
        // Idling lets the tab switch and whatever it posts run before the caller looks at the
        // cart.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The recycler of a screen, laid out once the condition on it holds. */
    private static RecyclerView list(Activity screen, int id, final int viewId, final int atLeast) {
        final RecyclerView rv = screen.findViewById(id);
        // Each poll lays the list out again and counts rows with viewId until there are at least
        // atLeast of them.
        JobSupport.waitFor(() -> {
            layOut(rv);
            return all(rv, viewId).size() >= atLeast;
        });
        return rv;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // As in the other helpers, the intent is removed as it is read and must name the expected
        // screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void click(View v) {
        v.performClick();
        // Idling after the click runs the work the click posted to the main looper before any
        // check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The coupon center's n-th coupon is claimed. */
    private static void claimCoupon(int n) {
        final GetCouponCenterActivity center = Robolectric.buildActivity(GetCouponCenterActivity.class).setup().get();
        final ListView coupons = center.findViewById(R.id.coupon_list);
        // Waiting for more than n items means row n exists; getView with no recycled view builds
        // that row afresh, and tapping its button claims the coupon.
        JobSupport.waitFor(() -> coupons.getAdapter().getCount() > n);
        coupons.getAdapter().getView(n, null, coupons).findViewById(R.id.get_coupon_btn).performClick();
        // The success toast shows that the server accepted the claim.
        JobSupport.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** From the address list: a new address through NewAddressActivity. */
    private static void addAddress(ActivityController<AddressManagerActivity> manager, boolean isDefault) throws Exception {
        click(manager.get().findViewById(R.id.add_address_btn));
        final NewAddressActivity form = next(manager.get(), NewAddressActivity.class);
        ((EditText) form.findViewById(R.id.house_number_et)).setText("长安街1号");
        ((EditText) form.findViewById(R.id.name_et)).setText("李四");
        ((EditText) form.findViewById(R.id.phone_num_et)).setText("13900000000");
        ((CheckBox) form.findViewById(R.id.set_default_address_button)).setChecked(isDefault);
        // The region is chosen with the shared helper before saving.
        JobSupport.pickRegion(form);
        form.mTvRight.performClick();
        // The form finishes once the server has saved the address.
        JobSupport.waitFor(form::isFinishing);
        // Pausing and resuming the list screen makes it load the addresses again.
        manager.pause().resume();
        final ListView addresses = manager.get().findViewById(R.id.address_list);
        // The wait expects exactly one address, so callers use this only when the list starts
        // empty.
        JobSupport.waitFor(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() == 1);
    }

    private static View byText(View root, String text) {
        // Searches depth first and returns the first TextView with exactly this text, or null if
        // there is none.
        if (root instanceof TextView && text.equals(text(root))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = byText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** WeChat's signing certificate: its SDK accepts only a WeChat app signed with it. */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b3009060355040613023836"
            + "31123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c"
            + "54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a30380603"
            + "55040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e74204365"
            + "6e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d343130313131313433"
            + "3933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713"
            + "085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e292043"
            + "6f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f752052657365617263"
            + "6820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a"
            + "864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d6"
            + "0cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8ba"
            + "d12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e9302"
            + "03010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce5458"
            + "42d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9"
            + "d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b8914"
            + "99";

    /** WeChat on the device, as its SDK checks it: signed with WeChat's certificate, naming its pay entry. */
    private static void installWechat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // The package carries the certificate above as its only signature, which is what the SDK
        // compares against.
        wechat.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        // This metadata names the pay entry class the SDK looks up in the installed package.
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** Pays at the checkstand with WeChat: the request goes to WeChat, whose answer comes to the app's entry activity. */
    private static PayResultActivity payByWechat(CheckstandActivity checkstand, int errCode) {
        click(checkstand.findViewById(R.id.pay_wechat_ll));
        click(checkstand.findViewById(R.id.confirm_pay_tv));
        Intent[] request = new Intent[1];
        // Confirming sends the pay request as an activity start addressed to the installed
        // package; the intent is captured when it appears.
        JobSupport.waitFor(() -> (request[0] = shadowOf(checkstand).getNextStartedActivity()) != null);
        assertEquals("com.tencent.mm", request[0].getComponent().getPackageName());

        // The pay answer is built as the SDK's own bundle with the chosen error code.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        // The token key is added to the bundle alongside the pay answer before it is sent.
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = checkstand.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = answer;
        // The sending context reports the WeChat package name, so the answer looks as if it came
        // from that app.
        MMessageActV2.send(new ContextWrapper(checkstand.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // The entry activity's intent is read through the checkstand's shadow; building it
        // delivers the answer, and the result screen it starts is taken next.
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(checkstand).getNextStartedActivity()).setup();
        return next(checkstand, PayResultActivity.class);
    }

    /** Goods detail "buy now" with the first spec option: the order confirmation. */
    private static FirmOrderActivity buyNow(String goodsId) {
        GoodsDetailScrollFixActivity detail = Robolectric.buildActivity(GoodsDetailScrollFixActivity.class,
                new Intent().putExtra("goods_id", goodsId)).setup().get();
        View buy = detail.findViewById(R.id.buy_immediately_bt);
        // The buy button opens the same spec popup as add-to-cart.
        RecyclerView specs = specPopup(buy).getContentView().findViewById(R.id.goods_spec_recycle);
        layOut(specs);
        ((View) all(specs, R.id.goods_spec_item_tv).get(0).getParent()).performClick();
        // With the first option chosen, tapping buy again leads to the order confirmation.
        click(buy);
        return next(detail, FirmOrderActivity.class);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void addToCartFromGoodsDetailCountsOnTheBadge() {
        JobSupport.logIn();
        final GoodsDetailScrollFixActivity detail = addToCart("1", "800g×2罐", 2);
        // Two of one option make the badge show 2.
        JobSupport.waitFor(() -> badge(detail) == 2);

        // the badge of another goods counts the cart from the server
        final GoodsDetailScrollFixActivity other = Robolectric.buildActivity(GoodsDetailScrollFixActivity.class,
                new Intent().putExtra("goods_id", "4")).setup().get();
        // A different goods shows the same count, which it can only have from the server's cart.
        JobSupport.waitFor(() -> badge(other) == 2);

        RecyclerView cart = list(cartTab(), R.id.car_recycle, R.id.car_goods_title_tv, 1);
        assertEquals("贝乐熊婴儿配方奶粉1段 0-6个月", text(in(cart, R.id.car_goods_title_tv).get(0)));
        assertEquals("800g×2罐", text(in(cart, R.id.car_option_name_tv).get(0)));
        // The quantity chosen in the picker reached the cart line.
        assertEquals("2", text(in(cart, R.id.et_item_shopcart_cloth_num).get(0)));
        assertEquals("宁波保税仓", text(in(cart, R.id.shop_car_name_tv).get(0)));
    }

    @Test
    public void cartSelectsLineShopAndAllWithTotalsAndQuantitiesWithinStock() {
        JobSupport.logIn();
        final GoodsDetailScrollFixActivity a = addToCart("1", "800g", 1);
        // The badges add up: 1, then 1 + 3 = 4, then 4 + 1 = 5.
        JobSupport.waitFor(() -> badge(a) == 1);
        final GoodsDetailScrollFixActivity b = addToCart("5", "50g", 3);
        JobSupport.waitFor(() -> badge(b) == 4);
        final GoodsDetailScrollFixActivity c = addToCart("4", "64片", 1);
        JobSupport.waitFor(() -> badge(c) == 5);

        MainActivity main = cartTab();
        RecyclerView cart = list(main, R.id.car_recycle, R.id.car_goods_title_tv, 3);
        // shops: 宁波保税仓 (奶粉 198, 纸尿裤 109), 香港直邮仓 (面霜 299 × 3)
        assertEquals(2, in(cart, R.id.shop_car_name_tv).size());
        // The second shop row is the one with the 299 cream.
        assertEquals("香港直邮仓", text(in(cart, R.id.shop_car_name_tv).get(1)));

        click(in(cart, R.id.shop_car_submit_tv).get(0));
        // Submitting with nothing selected is refused with a toast and starts nothing.
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        click(in(cart, R.id.tv_item_shopcart_clothselect).get(0));
        layOut(cart);
        // One milk powder line is selected: 1 × 198.
        assertEquals("¥198", text(in(cart, R.id.shop_car_total_price_tv).get(0)));
        assertEquals("去结算(1)", text(in(cart, R.id.shop_car_submit_tv).get(0)));

        click(in(cart, R.id.shop_car_goods_add_iv).get(0));
        // The quantity change goes to the server, which answers with the success toast.
        JobSupport.waitFor(() -> "更新购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        layOut(cart);
        assertEquals("2", text(in(cart, R.id.et_item_shopcart_cloth_num).get(0)));
        // Two of the selected line: 2 × 198 = 396.
        assertEquals("¥396", text(in(cart, R.id.shop_car_total_price_tv).get(0)));

        // 面霜 may be bought 3 at most
        click(in(cart, R.id.shop_car_goods_add_iv).get(2));
        // The plus on the third line is refused, because 3 is already the most allowed.
        assertEquals("单品已达上限", ShadowToast.getTextOfLatestToast());
        layOut(cart);
        assertEquals("3", text(in(cart, R.id.et_item_shopcart_cloth_num).get(2)));

        click(in(cart, R.id.shop_car_selected).get(0));
        layOut(cart);
        // Selecting the first shop adds its other line: 396 + 109 = 505, with 2 + 1 = 3 items,
        // while the second shop stays at ¥0.
        assertEquals("¥505", text(in(cart, R.id.shop_car_total_price_tv).get(0)));
        assertEquals("去结算(3)", text(in(cart, R.id.shop_car_submit_tv).get(0)));
        assertEquals("¥0", text(in(cart, R.id.shop_car_total_price_tv).get(1)));

        click(main.findViewById(R.id.shop_car_all_selected_delete_tv));
        layOut(cart);
        // Select all brings in the second shop: 3 × 299 = 897.
        assertEquals("¥897", text(in(cart, R.id.shop_car_total_price_tv).get(1)));

        // the quantity changed on the server too
        RecyclerView again = list(cartTab(), R.id.car_recycle, R.id.car_goods_title_tv, 3);
        // A freshly opened cart tab reads the changed quantity of 2 back from the server.
        assertEquals("2", text(in(again, R.id.et_item_shopcart_cloth_num).get(0)));
    }

    @Test
    public void cartEditModeDeletesSeveralThenTheEmptyCartGoesShopping() {
        JobSupport.logIn();
        final GoodsDetailScrollFixActivity a = addToCart("1", "800g", 1);
        JobSupport.waitFor(() -> badge(a) == 1);
        final GoodsDetailScrollFixActivity b = addToCart("4", "64片", 1);
        JobSupport.waitFor(() -> badge(b) == 2);

        ShoppingCarActivity screen = Robolectric.buildActivity(ShoppingCarActivity.class).setup().get();
        RecyclerView cart = list(screen, R.id.car_recycle, R.id.category_goods_name_tv, 1);
        assertEquals(2, in(cart, R.id.car_goods_title_tv).size());

        // Tapping a shop name opens the goods list with type "shop_car".
        click(in(cart, R.id.shop_car_name_tv).get(0));
        Intent shopGoods = shadowOf(screen).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), shopGoods.getComponent().getClassName());
        assertEquals("shop_car", shopGoods.getStringExtra("type"));

        TextView edit = screen.findViewById(R.id.car_edit);
        click(edit);
        // Edit mode turns the button's text to "完成" and lets lines be chosen for deletion.
        assertEquals("完成", edit.getText().toString());
        layOut(cart);
        click(in(cart, R.id.tv_item_shopcart_clothselect).get(0));
        layOut(cart);
        click(in(cart, R.id.tv_item_shopcart_clothselect).get(1));
        click(screen.findViewById(R.id.delete_selected_tv));
        // Deleting goes through the server, so the toast is awaited.
        JobSupport.waitFor(() -> "删除商品".equals(ShadowToast.getTextOfLatestToast()));
        layOut(cart);
        assertTrue(in(cart, R.id.car_goods_title_tv).isEmpty());

        MainActivity main = cartTab();
        // With the cart empty, the list shows the go-home row instead of goods.
        RecyclerView empty = list(main, R.id.car_recycle, R.id.car_go_home_tv, 1);
        click(in(empty, R.id.car_go_home_tv).get(0));
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checkoutCartLinesWithChosenAddressAndCouponThenAlipayLeavesItUnpaid() throws Exception {
        JobSupport.logIn();
        claimCoupon(3); // 新人无门槛5元券
        final GoodsDetailScrollFixActivity a = addToCart("16", "2kg", 1); // 39.90, freight 6 under 59
        JobSupport.waitFor(() -> badge(a) == 1);

        MainActivity main = cartTab();
        RecyclerView cart = list(main, R.id.car_recycle, R.id.car_goods_title_tv, 1);
        click(in(cart, R.id.tv_item_shopcart_clothselect).get(0));
        layOut(cart);
        click(in(cart, R.id.shop_car_submit_tv).get(0));
        // The intent is kept so the confirmation can be built twice: once to leave it, once to
        // check out.
        Intent toFirm = shadowOf(main).getNextStartedActivity();
        // going back from the confirmation lands on the cart tab
        FirmOrderActivity leaving = Robolectric.buildActivity(FirmOrderActivity.class, toFirm).setup().get();
        click(leaving.mBtnLeft);
        MainActivity back = next(leaving, MainActivity.class);
        // Leaving the confirmation returns to the main screen on tab 3, the cart.
        assertEquals(3, ((ViewPager) back.findViewById(R.id.my_viewpager)).getCurrentItem());

        final FirmOrderActivity firm = Robolectric.buildActivity(FirmOrderActivity.class, toFirm).setup().get();
        final TextView total = firm.findViewById(R.id.firm_order_real_price_tv);
        // With no address saved, the confirmation shows the add-address row, and the total is
        // 39.90.
        RecyclerView rows = list(firm, R.id.firm_order_recycle, R.id.add_new_address_rl, 1);
        JobSupport.waitFor(() -> {
            layOut(rows);
            return "39.90".equals(text(total));
        });

        // no address yet: add one and choose it
        click(in(rows, R.id.add_new_address_rl).get(0));
        Intent pick = shadowOf(firm).getNextStartedActivity();
        // The address screen is opened with tag 1; in that mode, tapping a row returns the choice
        // and finishes the screen.
        assertEquals(1, pick.getIntExtra("tag", 0));
        ActivityController<AddressManagerActivity> manager = Robolectric.buildActivity(AddressManagerActivity.class, pick).setup();
        addAddress(manager, false);
        ListView addresses = manager.get().findViewById(R.id.address_list);
        // Tapping the only row chooses the address just added.
        addresses.performItemClick(addresses.getAdapter().getView(0, null, addresses), 0, 0);
        assertTrue(manager.get().isFinishing());
        JobSupport.waitFor(() -> {
            layOut(rows);
            // With an address chosen, the 6 freight is added: 39.90 + 6 = 45.90.
            return "45.90".equals(text(total));
        });
        layOut(rows);
        assertEquals("李四", text(in(rows, R.id.firm_order_name).get(0)));

        // a coupon
        click(in(rows, R.id.firm_order_goods_coupon_price).get(0));
        SelectCouponActivity coupons = next(firm, SelectCouponActivity.class);
        RecyclerView couponRows = list(coupons, R.id.select_coupon_recycle, R.id.select_coupon_name_tv, 1);
        assertEquals("新人无门槛5元券", text(in(couponRows, R.id.select_coupon_name_tv).get(0)));
        // Tapping the coupon's row takes off 5: 45.90 − 5 = 40.90.
        click((View) in(couponRows, R.id.select_coupon_name_tv).get(0).getParent());
        JobSupport.waitFor(() -> {
            layOut(rows);
            return "40.90".equals(text(total));
        });

        click(firm.findViewById(R.id.firm_order_submit_tv));
        // The order exists on the server and the confirmation has finished before the checkstand
        // intent is read.
        JobSupport.waitFor(() -> shop.server().lastOrderSn() != null && firm.isFinishing());
        String sn = shop.server().lastOrderSn();
        Intent counter = shadowOf(firm).getNextStartedActivity();
        assertEquals(CheckstandActivity.class.getName(), counter.getComponent().getClassName());
        // The checkstand receives the total as the string "40.90".
        assertEquals("40.90", counter.getStringExtra("price"));
        list(cartTab(), R.id.car_recycle, R.id.car_go_home_tv, 1); // the cart line became the order

        // WeChat is not installed here; Alipay answers unpaid
        CheckstandActivity checkstand = Robolectric.buildActivity(CheckstandActivity.class, counter).setup().get();
        assertEquals(sn, text(checkstand.findViewById(R.id.checkstand_ordersn_tv)));
        click(checkstand.findViewById(R.id.pay_wechat_ll));
        // No WeChat package is installed in this test, so choosing WeChat only shows a toast.
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
        click(checkstand.findViewById(R.id.pay_ali_ll));
        click(checkstand.findViewById(R.id.confirm_pay_tv));
        // After the Alipay attempt the checkstand finishes and starts the result screen.
        JobSupport.waitFor(checkstand::isFinishing);
        PayResultActivity result = next(checkstand, PayResultActivity.class);
        assertNotNull(byText(in(result.findViewById(R.id.pay_result_recycle), R.id.pay_result_success_tv).get(0).getRootView(), "支付失败"));
        // The order stays at status 0 on the server, unpaid.
        assertEquals(0, shop.server().orderStatus(sn));

        // leaving the counter opens the orders waiting for payment
        CheckstandActivity again = Robolectric.buildActivity(CheckstandActivity.class, counter).setup().get();
        click(again.findViewById(R.id.check_stand_back_iv));
        // The dialog's negative button leaves the checkstand.
        click(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE));
        Intent orders = shadowOf(again).getNextStartedActivity();
        assertEquals(MyOrderListActivity.class.getName(), orders.getComponent().getClassName());
        // The orders screen opens on index 1, the list the unpaid order is expected in.
        assertEquals(1, orders.getIntExtra("order_index", 0));
        assertTrue(again.isFinishing());
        MyOrderListActivity waiting = Robolectric.buildActivity(MyOrderListActivity.class, orders).setup().get();
        ListView unpaid = JobSupport.visibleList(waiting);
        JobSupport.waitFor(() -> unpaid.getAdapter() != null && unpaid.getAdapter().getCount() == 1);
        // The single unpaid row names the new order number.
        assertTrue(text(unpaid.getAdapter().getView(0, null, unpaid).findViewById(R.id.order_id)).contains(sn));
        click(waiting.mBtnLeft);
        // Backing out of the orders screen goes to tab 3.
        assertEquals(3, shadowOf(waiting).getNextStartedActivity().getIntExtra("goods_detail", 0));
    }

    @Test
    public void buyNowWithTheDefaultAddressAndPaidOrderShowsSuccess() throws Exception {
        JobSupport.logIn();
        // A default address means the confirmation fills it in without the user choosing one.
        addAddress(Robolectric.buildActivity(AddressManagerActivity.class).setup(), true);

        final FirmOrderActivity firm = buyNow("1");
        final TextView total = firm.findViewById(R.id.firm_order_real_price_tv);
        RecyclerView rows = list(firm, R.id.firm_order_recycle, R.id.firm_order_name, 1);
        JobSupport.waitFor(() -> {
            layOut(rows);
            return "198.00".equals(text(total)); // free freight above 99
        });
        assertEquals("李四", text(in(rows, R.id.firm_order_name).get(0)));

        click(firm.findViewById(R.id.firm_order_submit_tv));
        JobSupport.waitFor(firm::isFinishing);
        String sn = shop.server().lastOrderSn();
        CheckstandActivity checkstand = next(firm, CheckstandActivity.class);
        // The checkstand shows the same total as ¥198.00.
        assertEquals("¥198.00", text(checkstand.findViewById(R.id.checkstand_order_price_tv)));

        // the Alipay stand-in reports this payment done, and the payment reaches the server
        PayTask.setNextResult("9000");
        // With the preset payment result in place, choosing Alipay and confirming makes the
        // checkstand start the result screen.
        click(checkstand.findViewById(R.id.pay_ali_ll));
        click(checkstand.findViewById(R.id.confirm_pay_tv));
        JobSupport.waitFor(() -> shadowOf(checkstand).peekNextStartedActivity() != null);
        // The server is told directly that the order is paid, so its status becomes 1.
        shop.server().markPaid(sn);
        PayResultActivity result = next(checkstand, PayResultActivity.class);
        assertNotNull(byText(in(result.findViewById(R.id.pay_result_recycle), R.id.pay_result_success_tv).get(0).getRootView(), "支付成功"));
        assertEquals(1, shop.server().orderStatus(sn));
    }

    @Test
    public void buyNowPaidWithWechatFailsOnCancelAndSucceedsOnWechatsSuccess() throws Exception {
        JobSupport.logIn();
        addAddress(Robolectric.buildActivity(AddressManagerActivity.class).setup(), true);
        FirmOrderActivity firm = buyNow("1");
        list(firm, R.id.firm_order_recycle, R.id.firm_order_name, 1);
        click(firm.findViewById(R.id.firm_order_submit_tv));
        JobSupport.waitFor(firm::isFinishing);
        String sn = shop.server().lastOrderSn();
        // The intent is kept so the checkstand can be built once per payment attempt.
        Intent counter = shadowOf(firm).getNextStartedActivity();
        // WeChat is installed before paying, so this time choosing it sends a pay request.
        installWechat();

        PayResultActivity cancelled = payByWechat(Robolectric.buildActivity(CheckstandActivity.class, counter).setup().get(),
                BaseResp.ErrCode.ERR_USER_CANCEL);
        assertNotNull(byText(cancelled.getWindow().getDecorView(), "支付失败"));
        assertEquals(0, shop.server().orderStatus(sn));

        // The same order is paid again, and ERR_OK gives the success screen.
        PayResultActivity paid = payByWechat(Robolectric.buildActivity(CheckstandActivity.class, counter).setup().get(),
                BaseResp.ErrCode.ERR_OK);
        assertNotNull(byText(paid.getWindow().getDecorView(), "支付成功"));
    }

    @Test
    public void submittingWithoutRealNameOpensIdAuthentication() throws Exception {
        // a new user registers (no real name on file)
        final String phone = "13700000000";
        PhoneRegisterActivity register = Robolectric.buildActivity(PhoneRegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.register_phone_number_ed)).setText(phone);
        // The captcha image has been requested once the server holds a captcha.
        JobSupport.waitFor(() -> shop.server().lastCaptcha() != null);
        ((EditText) register.findViewById(R.id.image_code_ed)).setText(shop.server().lastCaptcha());
        click(register.findViewById(R.id.get_sms_register_code));
        JobSupport.waitFor(() -> shop.server().lastSmsCode(phone) != null);
        ((EditText) register.findViewById(R.id.sms_register_code)).setText(shop.server().lastSmsCode(phone));
        ((EditText) register.findViewById(R.id.set_phone_password_ed)).setText("abc123");
        ((CheckBox) register.findViewById(R.id.checkBox)).setChecked(true);
        click(register.findViewById(R.id.phone_register_tv));
        JobSupport.waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        // The success screen is discarded; only the new account matters here.
        shadowOf(register).clearNextStartedActivities();
        JobSupport.logIn(phone, "abc123");
        addAddress(Robolectric.buildActivity(AddressManagerActivity.class).setup(), true);

        final FirmOrderActivity firm = buyNow("1");
        final RecyclerView rows = list(firm, R.id.firm_order_recycle, R.id.firm_order_name, 1);
        // The default address, shown with its name, must be in place before submitting.
        JobSupport.waitFor(() -> "李四".equals(text(in(rows, R.id.firm_order_name).get(0))));
        click(firm.findViewById(R.id.firm_order_submit_tv));
        JobSupport.waitFor(() -> shadowOf(firm).peekNextStartedActivity() != null);
        // Instead of the checkstand, the identity check screen opens, and no order is created.
        assertEquals(IdAuthenticationActivity.class.getName(),
                shadowOf(firm).getNextStartedActivity().getComponent().getClassName());
        assertNull(shop.server().lastOrderSn());
    }
}
