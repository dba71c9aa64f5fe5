/*
 * Exercises the screens reached from the me tab of MainActivity: member badges and order counts,
 * the coupon centre and the member's coupon pages, address management, personal data, the
 * real-name check, messages and help. Each test starts with meTab(), which logs in, opens tab 4
 * and keeps the activity controller in a field so later steps can pause and resume MainActivity to
 * make it reload. Screens are reached by clicking an entry and building the started intent with
 * follow(), while api() posts signed-in requests straight to the ShopServerRule server to make the
 * orders, addresses and coupons a step needs. Checks poll through waitFor because the screens load
 * over HTTP.
 */
package com.garlaren.cnbuyers.ui;

import static com.garlaren.cnbuyers.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garlaren.cnbuyers.JobSupport;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.ui.fragment.CouponUsedFragment;
import com.garlaren.cnbuyers.widgit.SwipeRefresh.SwipeRefreshPlush;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.garlaren.cnbuyers.utils.UserPrefs;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.io.FileOutputStream;
import java.util.Arrays;

import shopserver.ShopServerRule;

/** Jobs of the me tab: the tab itself and the screens its entries open. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /**
     * Set by meTab() and used by the tests that pause and resume MainActivity to make the tab
     * reload; null until meTab() runs.
     */
    private ActivityController<MainActivity> controller;

    /** Logs in, starts MainActivity and opens the me tab once it has loaded the member. */
    private MainActivity meTab() {
        JobSupport.logIn();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        final MainActivity main = controller.get();
        ((ViewGroup) main.findViewById(R.id.widgitLinearLayout)).getChildAt(4).performClick();
        // Index 4 is the fifth tab; clearing drops starts made during setup, so open() and the
        // entry loop see only the start their own click causes.
        shadowOf(main).clearNextStartedActivities();
        // The nickname is filled only once the member has loaded, so a non-empty nickname marks
        // the tab as ready.
        waitFor(() -> text(main, R.id.user_nickname).length() > 0);
        return main;
    }

    /** Clicks an entry of the me tab and builds the screen it starts. */
    private <T extends Activity> T open(Activity from, int entry, Class<T> type) {
        from.findViewById(entry).performClick();
        return follow(from, type);
    }

    /**
     * Reads the start the activity recorded, or the application's record when the activity's is
     * empty, checks its target class and builds that screen from the same intent so its extras
     * reach it.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("nothing started from " + from, next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Polls until the latest toast equals the text; an earlier toast with the same text satisfies
     * it at once, so steps that repeat a message must reset toasts in between.
     */
    private static void toastIs(String expected) {
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Asks the adapter for a fresh view of the position, never the one on screen; the tests rely
     * on the adapter wiring a row's buttons in getView, since this view is never attached to the
     * list.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** A picture on the device, as PictureSelector would return it. */
    private static Intent pickedPicture(String name) throws Exception {
        // Writes an 8 by 8 PNG into the app cache so the path handed to the screen points at a
        // real, decodable file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Wraps the file as a single LocalMedia, the form a PictureSelector result takes.
        return PictureSelector.putIntentResult(Arrays.asList(new LocalMedia(file.getPath(), 0, 1, "image/png")));
    }

    private static void pictureComes(Activity screen, Intent result) {
        // Expects the screen to have started the picker already; its own intent is used to deliver
        // RESULT_OK, so the screen's result handler sees the request it made.
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertNotNull("no picture picker started", picker);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, result);
    }

    /** Setup outside the jobs under test: a signed-in call to the server stand-in, answering its JSON. */
    private JsonObject api(String path, String... form) throws Exception {
        // Every call carries the stored token and openid; form holds name and value pairs, so
        // api("coupon/query.do", "status", "0") posts token=…&openid=…&status=0, and an odd count
        // fails on form[i + 1].
        StringBuilder body = new StringBuilder("token=" + URLEncoder.encode(UserPrefs.getInstance().getToken(), "UTF-8")
                + "&openid=" + URLEncoder.encode(UserPrefs.getInstance().getOpenId(), "UTF-8"));
        for (int i = 0; i < form.length; i += 2) {
            body.append('&').append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        // NO_PROXY keeps the request on the loopback server whatever proxy settings the JVM has.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + shop.server().port()
                + "/shop-app-webapp/" + path).openConnection(Proxy.NO_PROXY);
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            JsonObject answer = JsonParser.parseReader(in).getAsJsonObject();
            // Any code other than "200" fails the test, with the whole answer as the message.
            assertEquals(answer.toString(), "200", answer.get("code").getAsString());
            return answer;
        }
    }

    /** An order of the signed-in member, placed to an address of its own; answers its order number. */
    private String placeOrder() throws Exception {
        // A default address is made first because order/add.do needs an addressid; the order
        // number is then read from the server, not from the answer.
        String address = api("address/create.do", "realname", "李四", "mobile", "13900000001", "province", "浙江省",
                "city", "杭州市", "area", "西湖区", "address", "文三路1号", "isdefault", "1")
                .getAsJsonObject("data").get("id").getAsString();
        api("order/add.do", "goodsid", "1", "optionid", "101", "total", "1", "addressid", address);
        return shop.server().lastOrderSn();
    }

    @Test
    public void meTabShowsMemberCouponsOrdersAndOpensEachEntry() throws Exception {
        final MainActivity main = meTab();
        assertEquals("小优", text(main, R.id.user_nickname));
        assertEquals(View.GONE, main.findViewById(R.id.vip_level_tv).getVisibility());
        waitFor(() -> text(main, R.id.coupon_num).equals("0张优惠券"));
        waitFor(() -> main.findViewById(R.id.wait_payment_num).getVisibility() == View.GONE);

        // order counts land in the badge of their status
        String sn = placeOrder();
        // Pausing and resuming makes the tab fetch its counts again; the wait-payment badge goes
        // from hidden to 1.
        controller.pause().resume();
        waitFor(() -> main.findViewById(R.id.wait_payment_num).getVisibility() == View.VISIBLE);
        assertEquals("1", text(main, R.id.wait_payment_num));
        // Paying moves the order from the wait-payment badge to wait-deliver, and shipping moves
        // it on to wait-confirm, so each step checks the badge it leaves and the one it reaches.
        shop.server().markPaid(sn);
        controller.pause().resume();
        waitFor(() -> main.findViewById(R.id.wait_payment_num).getVisibility() == View.GONE);
        assertEquals("1", text(main, R.id.wait_deliver_num));
        shop.server().ship(sn);
        controller.pause().resume();
        waitFor(() -> main.findViewById(R.id.wait_deliver_num).getVisibility() == View.GONE);
        assertEquals("1", text(main, R.id.wait_confirm_num));
        RecyclerView guess = main.findViewById(R.id.center_recycle);
        // The recommendation list at the bottom of the tab fills on its own; more than one item
        // shows the goods arrived.
        waitFor(() -> guess.getAdapter().getItemCount() > 1);

        // Entries and screens are parallel arrays: the click on entries[i] must start screens[i],
        // and both order entries open MyOrderListActivity.
        int[] entries = {R.id.my_order_rl, R.id.wait_payment, R.id.coupon_ly, R.id.get_coupon_center, R.id.address_ly,
                R.id.help_ly, R.id.user_message_iv, R.id.user_img, R.id.setting_ly, R.id.my_collect};
        Class<?>[] screens = {MyOrderListActivity.class, MyOrderListActivity.class, ValueCouponActivity.class,
                GetCouponCenterActivity.class, AddressManagerActivity.class, HelpCenterActivity.class,
                MessageActivity.class, PersonalCenterDetail1.class, SettingActivity.class, MyCollectListActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            // Each getNextStartedActivity call removes the start it returns, so each pass sees
            // only its own click; the screens themselves are not built.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void couponCenterClaimShowsAmongUnusedAndUseOpensItsGoods() {
        MainActivity main = meTab();
        GetCouponCenterActivity center = open(main, R.id.get_coupon_center, GetCouponCenterActivity.class);
        ListView offers = center.findViewById(R.id.coupon_list);
        // The centre offers four coupons in this data set; row 2 is the one claimed.
        waitFor(() -> offers.getAdapter().getCount() == 4);
        // the skin-care coupon: one a member, for goods 5 and 6
        row(offers, 2).findViewById(R.id.get_coupon_btn).performClick();
        toastIs("领取成功");
        // Claiming the same offer again is refused, which checks the one-per-member limit.
        row(offers, 2).findViewById(R.id.get_coupon_btn).performClick();
        toastIs("您已领取过该优惠券");

        ValueCouponActivity mine = open(main, R.id.coupon_ly, ValueCouponActivity.class);
        // Fragment 0 is taken as the unused-coupons page; the claimed coupon is its only row.
        Fragment unused = mine.getSupportFragmentManager().getFragments().get(0);
        ListView list = unused.getView().findViewById(R.id.coupon_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        ((android.support.v4.view.ViewPager) mine.findViewById(R.id.my_viewpager)).setCurrentItem(2);
        // Moving to page 2 and idling makes the pager create the remaining pages, so all three
        // fragments exist for the loop and the size check.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment page : mine.getSupportFragmentManager().getFragments()) {
            if (page != unused) {
                // a fresh coupon is neither used nor expired
                waitFor(() -> page.getView().findViewById(R.id.coupon_empty_ly).getVisibility() == View.VISIBLE);
            }
        }
        assertEquals(3, mine.getSupportFragmentManager().getFragments().size());
        // The use button opens GoodsListActivity with a CategoryBody whose ids list the goods the
        // coupon applies to.
        row(list, 0).findViewById(R.id.get_apply_goods_btn).performClick();
        GoodsListActivity goods = follow(mine, GoodsListActivity.class);
        com.garlaren.cnbuyers.bean.CategoryBody body =
                (com.garlaren.cnbuyers.bean.CategoryBody) goods.getIntent().getSerializableExtra("goods_data");
        assertEquals("5,6", body.ids);
    }

    @Test
    public void usedCouponsEndAtTheirLastPage() throws Exception {
        MainActivity main = meTab();
        // One address serves both orders placed below.
        String address = api("address/create.do", "realname", "李四", "mobile", "13900000001", "province", "浙江省",
                "city", "杭州市", "area", "西湖区", "address", "文三路1号", "isdefault", "1")
                .getAsJsonObject("data").get("id").getAsString();
        // For coupons 4 and then 1: claim it, take the couponDataId of the first unused record,
        // and spend it on an order, so the used page ends with two rows.
        for (String coupon : new String[] {"4", "1"}) {
            api("coupon_center/get.do", "couponid", coupon);
            String held = api("coupon/query.do", "status", "0", "page", "1", "limit", "10").getAsJsonObject("data")
                    .getAsJsonArray("records").get(0).getAsJsonObject().get("couponDataId").getAsString();
            api("order/add.do", "goodsid", "1", "optionid", "101", "total", "1", "addressid", address, "couponid", held);
        }

        ValueCouponActivity mine = open(main, R.id.coupon_ly, ValueCouponActivity.class);
        ((android.support.v4.view.ViewPager) mine.findViewById(R.id.my_viewpager)).setCurrentItem(1);
        // Moving to page 1 and idling attaches the used-coupons page, found below by its fragment
        // type.
        shadowOf(Looper.getMainLooper()).idle();
        View used = null;
        for (Fragment page : mine.getSupportFragmentManager().getFragments()) {
            if (page instanceof CouponUsedFragment) {
                used = page.getView();
            }
        }
        ListView list = used.findViewById(R.id.coupon_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // pulling up after the one page there is: no page is left to ask for
        View swipe = list;
        // Walks up from the list to the SwipeRefreshPlush that wraps it; its listener is a private
        // field, read by reflection so onLoadMore can be called without a drag gesture.
        while (!(swipe instanceof SwipeRefreshPlush)) {
            swipe = (View) swipe.getParent();
        }
        java.lang.reflect.Field listener = swipe.getClass().getDeclaredField("refreshListener");
        listener.setAccessible(true);
        ((SwipeRefreshPlush.OnRefreshListener) listener.get(swipe)).onLoadMore();
        assertTrue(((SwipeRefreshPlush) swipe).isNoMore());
    }

    @Test
    public void addressAddEditDefaultDeleteAndRefusals() {
        MainActivity main = meTab();
        AddressManagerActivity manager = open(main, R.id.address_ly, AddressManagerActivity.class);
        waitFor(() -> manager.findViewById(R.id.address_empty_ly).getVisibility() == View.VISIBLE);
        NewAddressActivity add = open(manager, R.id.add_address_btn, NewAddressActivity.class);
        View save = add.findViewById(R.id.tv_right);
        ((EditText) add.findViewById(R.id.house_number_et)).setText("文三路1号");
        // Save checks fields in a fixed order, region, then name, then phone; each field is filled
        // only after its own refusal, so every refusal is seen once.
        save.performClick();
        toastIs("请输入完整的收货地址");

        // pickRegion fills the region through its picker; the label joins province, city and area
        // into one string.
        JobSupport.pickRegion(add);
        assertEquals("浙江省杭州市上城区", text(add, R.id.area_tv));
        save.performClick();
        toastIs("请输入收货人姓名");
        ((EditText) add.findViewById(R.id.name_et)).setText("李四");
        save.performClick();
        toastIs("请输入收货人手机号");
        ((EditText) add.findViewById(R.id.phone_num_et)).setText("13900000001");
        save.performClick();
        toastIs("地址添加成功");
        assertTrue(add.isFinishing());

        // The list is rebuilt after the add screen closes; its controller is kept so later steps
        // can pause and resume it to reload.
        ActivityController<AddressManagerActivity> list = Robolectric.buildActivity(AddressManagerActivity.class).setup();
        ListView addresses = list.get().findViewById(R.id.address_list);
        waitFor(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() == 1);
        // The row's edit link starts NewAddressActivity prefilled with that address, as the name
        // check shows.
        row(addresses, 0).findViewById(R.id.edit_address_ll).performClick();
        NewAddressActivity edit = follow(list.get(), NewAddressActivity.class);
        assertEquals("李四", text(edit, R.id.name_et));
        ((EditText) edit.findViewById(R.id.house_number_et)).setText("文三路2号");
        ((android.widget.CheckBox) edit.findViewById(R.id.set_default_address_button)).setChecked(true);
        // Saving with the default box checked makes the edited address the default before a second
        // one is added.
        edit.findViewById(R.id.tv_right).performClick();
        toastIs("地址修改成功");

        // Pausing and resuming reloads the list; row 0 is rebuilt from the adapter on each poll,
        // so the new house number shows once the reload lands.
        list.pause().resume();
        waitFor(() -> ((TextView) row(addresses, 0).findViewById(R.id.user_address_tv)).getText().toString().contains("文三路2号"));

        // a second address made default comes first
        NewAddressActivity second = open(list.get(), R.id.add_address_btn, NewAddressActivity.class);
        JobSupport.pickRegion(second);
        ((EditText) second.findViewById(R.id.house_number_et)).setText("南京路9号");
        ((EditText) second.findViewById(R.id.name_et)).setText("赵六");
        ((EditText) second.findViewById(R.id.phone_num_et)).setText("13900000002");
        ((android.widget.CheckBox) second.findViewById(R.id.set_default_address_button)).setChecked(true);
        second.findViewById(R.id.tv_right).performClick();
        toastIs("地址添加成功");
        list.pause().resume();
        // With the second address saved as default, the list holds two rows and the new default
        // sits at row 0.
        waitFor(() -> addresses.getAdapter().getCount() == 2
                && ((TextView) row(addresses, 0).findViewById(R.id.user_name_tv)).getText().toString().equals("赵六"));

        // chosen for checkout: the list in choose mode hands the address over and closes
        Object[] chosen = new Object[1];
        // A function registered under FirmOrderActivity.TAG receives whatever the list hands to
        // checkout.
        com.garlaren.cnbuyers.ibus.FunctionBus.getInstance().registerParamFunction(
                new com.garlaren.cnbuyers.ibus.ParamFunction<Object>(FirmOrderActivity.TAG) {
                    @Override
                    public void execute(Object address) {
                        chosen[0] = address;
                    }
                });
        // Extra tag 1 puts the list in choose mode, where an item click hands the address over and
        // finishes the screen.
        AddressManagerActivity choose = Robolectric.buildActivity(AddressManagerActivity.class,
                new Intent().putExtra("tag", 1)).setup().get();
        ListView choices = choose.findViewById(R.id.address_list);
        waitFor(() -> choices.getAdapter() != null && choices.getAdapter().getCount() == 2);
        choices.performItemClick(row(choices, 0), 0, 0);
        assertNotNull(chosen[0]);
        assertTrue(choose.isFinishing());

        // Deletes row 0, the current default; on this dialog the negative button is the one that
        // confirms.
        row(addresses, 0).findViewById(R.id.delete_address_ll).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        toastIs("删除成功");
        // the default one is gone; the other becomes the default
        waitFor(() -> addresses.getAdapter().getCount() == 1
                && ((TextView) row(addresses, 0).findViewById(R.id.user_name_tv)).getText().toString().equals("李四"));
    }

    @Test
    public void personalDataNicknameGenderBirthdayAndAvatar() throws Exception {
        MainActivity main = meTab();
        PersonalCenterDetail1 hub = open(main, R.id.user_img, PersonalCenterDetail1.class);
        PersonalCenterDetail2 detail = open(hub, R.id.user_info_ly, PersonalCenterDetail2.class);
        // Waits for the member's data to load before editing it.
        waitFor(() -> text(detail, R.id.user_nickname_tv).equals("小优"));
        ((EditText) detail.findViewById(R.id.user_nickname_tv)).setText("大优");
        ((android.widget.RadioButton) detail.findViewById(R.id.woman_rb)).setChecked(true);

        // The birthday row opens a date dialog whose parts are found by position: under content
        // child 0, the container's child 2 holds the year, month and day wheels, and its child 0
        // holds the confirm button at index 2.
        detail.findViewById(R.id.birthday_ly).performClick();
        Dialog dateDialog = ShadowDialog.getLatestDialog();
        ViewGroup content = (ViewGroup) ((ViewGroup) dateDialog.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup container = (ViewGroup) ((ViewGroup) content).getChildAt(0);
        ViewGroup wheels = (ViewGroup) container.getChildAt(2);
        NumberPicker year = (NumberPicker) wheels.getChildAt(0);
        // The year is set by the index of its displayed label; month and day take zero-based
        // values, so 2 shows March and 14 the 15th, giving 1995-03-15.
        year.setValue(Arrays.asList(year.getDisplayedValues()).indexOf("1995年"));
        ((NumberPicker) wheels.getChildAt(1)).setValue(2);
        ((NumberPicker) wheels.getChildAt(2)).setValue(14);
        ((ViewGroup) container.getChildAt(0)).getChildAt(2).performClick();
        assertEquals("1995-03-15", text(detail, R.id.birthday_tv));

        // The save toast's text is not checked; resetting after it keeps the later avatar check
        // from matching that earlier toast.
        detail.findViewById(R.id.save_user_tv).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        ShadowToast.reset();

        // Tapping the avatar starts the picker; the picked PNG is uploaded and confirmed by the
        // saved toast.
        detail.findViewById(R.id.user_img).performClick();
        pictureComes(detail, pickedPicture("avatar.png"));
        toastIs("保存成功");

        // Resuming MainActivity reloads the member, so the new nickname reaches the tab and the
        // uploaded avatar's address reaches UserPrefs.
        controller.pause().resume();
        waitFor(() -> text(main, R.id.user_nickname).equals("大优"));
        assertTrue(UserPrefs.getInstance().getUserAvatar(), UserPrefs.getInstance().getUserAvatar().contains("/upload/"));
        PersonalCenterDetail2 again = Robolectric.buildActivity(PersonalCenterDetail2.class).setup().get();
        // Read back from the server, the month has no leading zero, unlike the text the dialog
        // wrote.
        waitFor(() -> text(again, R.id.birthday_tv).equals("1995-3-15"));
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.woman_rb)).isChecked());
    }

    @Test
    public void realNameCheckUploadsPhotosAndRefusesWrongIdNumber() throws Exception {
        MainActivity main = meTab();
        PersonalCenterDetail1 hub = open(main, R.id.user_img, PersonalCenterDetail1.class);
        IdAuthenticationActivity auth = open(hub, R.id.real_name_authentication_ly, IdAuthenticationActivity.class);
        // the seeded member is checked already: the screen reads the state back first
        waitFor(() -> text(auth, R.id.real_name_et).equals("张三"));
        ((EditText) auth.findViewById(R.id.real_name_et)).setText("王五");
        ((EditText) auth.findViewById(R.id.id_number_et)).setText("12345");
        View save = auth.findViewById(R.id.tv_right);
        // With no photos, save is refused for the photos before the five-digit number is checked.
        save.performClick();
        toastIs("请添加身份证正反面照片");

        int[] sides = {R.id.front_img_rl, R.id.back_img_rl};
        // Each side opens a chooser; item 0 starts the picker, and each side's file gets its own
        // name from the view id.
        for (int side : sides) {
            auth.findViewById(side).performClick();
            AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
            shadowOf(choose).clickOnItem(0);
            pictureComes(auth, pickedPicture("id" + side + ".png"));
        }
        // With both photos in place, the short number is now what is refused.
        save.performClick();
        toastIs("请输入正确的身份证号码");

        ((EditText) auth.findViewById(R.id.id_number_et)).setText("11010119900307803X");
        // An 18-character number passes; the screen saves and closes.
        save.performClick();
        toastIs("保存成功");
        assertTrue(auth.isFinishing());

        // Resuming MainActivity fetches the member again, which stores the new auth status of 1.
        controller.pause().resume();
        waitFor(() -> UserPrefs.getInstance().getAuthStatus() == 1);
        // A new hub reads that status and shows the verified label; the check screen then reads
        // back the new name and number.
        PersonalCenterDetail1 hubAgain = Robolectric.buildActivity(PersonalCenterDetail1.class).setup().get();
        assertEquals("已认证", text(hubAgain, R.id.real_name_authentication_tv));
        IdAuthenticationActivity readBack = open(hubAgain, R.id.real_name_authentication_ly, IdAuthenticationActivity.class);
        waitFor(() -> text(readBack, R.id.real_name_et).equals("王五"));
        assertEquals("11010119900307803X", text(readBack, R.id.id_number_et));
    }

    @Test
    public void messagesPagedReportedReadAndOpenedByType() throws Exception {
        MainActivity main = meTab();
        // Together with the seeded messages, paying and shipping this order brings the count to
        // six.
        shop.server().markPaid(placeOrder());
        shop.server().ship(shop.server().lastOrderSn()); // the shipping notice is the newest message
        MessageActivity messages = open(main, R.id.user_message_iv, MessageActivity.class);
        RecyclerView list = messages.findViewById(R.id.message_recycle);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        ((com.scwang.smartrefresh.layout.api.RefreshLayout) messages.findViewById(R.id.message_refreshLayout)).autoLoadMore();
        // Load-more finds nothing after the first page: the all-loaded toast shows and the count
        // stays at six.
        toastIs("数据全部加载完毕");
        assertEquals(6, list.getAdapter().getItemCount());

        // targets[i] is where message i opens by its type; the first, the newest, is the shipping
        // notice and opens its order.
        Class<?>[] targets = {OrderDetailActivity.class, ValueCouponActivity.class, GoodsDetailScrollFixActivity.class,
                GetCouponCenterActivity.class, GoodsListActivity.class, MainActivity.class};
        for (int i = 0; i < targets.length; i++) {
            // Holders are created and bound by hand so each row has a bound view although the list
            // is never laid out; the start is read from the application's record.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            holder.itemView.performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(targets[i].getName(), next.getComponent().getClassName());
            // Only the order notice is checked for the order id it passes.
            if (i == 0) {
                assertTrue(next.getIntExtra("order_id", 0) > 0);
            }
        }
        // Polls the server until every record on page 1 has status 1, which the screen reports
        // once it has shown the messages.
        waitFor(() -> {
            JsonObject page = api("msg/getmsg.do", "page", "1", "limit", "10");
            for (com.google.gson.JsonElement m : page.getAsJsonObject("data").getAsJsonArray("records")) {
                if (!"1".equals(m.getAsJsonObject().get("status").getAsString())) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void helpQuestionsAndOneAnswer() {
        MainActivity main = meTab();
        HelpCenterActivity help = open(main, R.id.help_ly, HelpCenterActivity.class);
        ListView list = help.findViewById(R.id.help_list);
        // Three questions load; the first opens its answer screen, whose title is the question and
        // whose web view gets the answer as HTML.
        waitFor(() -> list.getAdapter().getCount() == 3);
        list.performItemClick(row(list, 0), 0, 0);
        QuestionDetailActivity detail = follow(help, QuestionDetailActivity.class);
        waitFor(() -> text(detail, R.id.base_title).equals("跨境商品为什么需要实名认证？"));
        WebView web = detail.findViewById(R.id.center_helper_detail_web);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h3>实名认证说明</h3>"));
    }
}
