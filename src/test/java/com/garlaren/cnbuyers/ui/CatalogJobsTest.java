/*
 * Robolectric tests that drive the catalog screens end to end: the category tab, search with its
 * saved history, the goods list's sorting, filtering and paging, goods detail with specs, coupons
 * and brand, then favourites and browse history. Each test builds activities with Robolectric and
 * reads what they show by walking the view tree for TextViews with a given id or text. It moves
 * between screens by taking the next started intent and building that activity from it. Waits go
 * through waitFor, which advances the main looper before each check and, on failure, adds a dump
 * of shownRoot, the screen most recently set by open, categoryTab, detail or a test.
 */
package com.garlaren.cnbuyers.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaren.cnbuyers.JobSupport;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.bean.CategoryBody;
import com.garlaren.cnbuyers.widgit.SwipeRefresh.SwipeRefreshPlush;
import com.garlaren.cnbuyers.widgit.bageView.QBadgeView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import shopserver.ShopServerRule;

/** Catalog jobs: categories, search, goods list, goods detail, favourites, browse history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class CatalogJobsTest {

    /**
     * JUnit builds a new test object for each test method, so each test gets its own rule
     * instance, applied around that test.
     */
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /** The screen under test, shown in the message when a wait fails. */
    static View shownRoot;

    /** JobSupport.waitFor, with the clock moving on so frames (layout passes) run. */
    static void waitFor(Callable<Boolean> condition) {
        // A failed wait is caught only to enrich its message; other exceptions from the condition
        // pass through unchanged.
        try {
            JobSupport.waitFor(() -> {
                // Advancing the clock 20 ms on each check runs posted callbacks and messages due
                // by then. Without it, a condition that depends on a reply or a layout pass would
                // never change between checks.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return condition.call();
            });
        } catch (AssertionError e) {
            // The new assertion carries only the old message plus the dump, or an empty dump when
            // no screen has been set yet.
            throw new AssertionError(e.getMessage() + "; shown: " + (shownRoot == null ? "" : dump(shownRoot)));
        }
    }

    /**
     * Walks the tree depth first, writing each TextView's text in brackets and each RecyclerView's
     * adapter item count in braces. A RecyclerView whose adapter has 3 items and holds a TextView
     * "a" gives "{items 3}[a]". The count covers every adapter item, not only the rows laid out.
     */
    static String dump(View root) {
        String out = root instanceof TextView ? "[" + ((TextView) root).getText() + "]" : "";
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() != null) {
            out += "{items " + ((RecyclerView) root).getAdapter().getItemCount() + "}";
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out += dump(((ViewGroup) root).getChildAt(i));
            }
        }
        return out;
    }

    /** Texts of the TextViews with this id under root, in layout order. */
    static List<String> texts(View root, int id) {
        // Visits the views in preorder, so the order matches the layout. Passing View.NO_ID
        // collects TextViews that were given no id, such as tags added in code. EditText is a
        // TextView, so it matches too.
        List<String> out = new ArrayList<>();
        if (root.getId() == id && root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i), id));
            }
        }
        return out;
    }

    /** Clicks the shown text: the first view under root whose text equals it, or its clickable parent. */
    static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("not shown: " + text, view);
        // Climbs until a clickable view or the top of the view tree. If nothing is clickable, the
        // top view gets the click.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idling runs whatever the click posted, such as starting an activity, before the caller
        // checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Exact string equality, first match in preorder, null when nothing matches; click turns null
     * into a failure.
     */
    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <T extends Activity> T open(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so each call sees the following
        // start, or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Building from the started intent passes its extras to the new screen, as the real
        // navigation would.
        T screen = Robolectric.buildActivity(expected, next).setup().get();
        shownRoot = screen.getWindow().getDecorView();
        return screen;
    }

    /**
     * Opens MainActivity and switches to the second tab through child 1 of the tab bar.
     */
    private MainActivity categoryTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shownRoot = main.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        // Clears anything started during setup, so a later open sees only starts caused by the
        // test's own clicks.
        shadowOf(main).clearNextStartedActivities();
        ViewGroup tabs = main.findViewById(R.id.widgitLinearLayout);
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void categoriesLeadToTheGoodsOfASubCategory() {
        final MainActivity main = categoryTab();
        final View left = main.findViewById(R.id.left_recyclerview);
        final View right = main.findViewById(R.id.right_recyclerview);
        // The right list is filled only after the looper advances, so it is read only once its
        // first heading is present.
        waitFor(() -> texts(right, R.id.right_tv).contains("奶粉辅食"));
        assertEquals("母婴用品", texts(left, R.id.text).get(0));
        assertEquals("[婴儿奶粉, 辅食营养, 纸尿裤, 拉拉裤]", texts(right, R.id.right_goods_tv).toString());

        // Choosing another category on the left replaces the headings on the right.
        click(left, "美妆个护");
        waitFor(() -> texts(right, R.id.right_tv).contains("护肤"));
        assertEquals("[护肤, 彩妆, 洗护]", texts(right, R.id.right_tv).toString());

        // A subcategory entry starts GoodsListActivity, whose list holds exactly the one matching
        // goods.
        click(right, "面霜");
        GoodsListActivity list = open(main, GoodsListActivity.class);
        final View goods = list.findViewById(R.id.goods_list_recycle);
        waitFor(() -> !texts(goods, R.id.category_goods_name_tv).isEmpty());
        assertEquals("[雪樱保湿修护面霜 50g]", texts(goods, R.id.category_goods_name_tv).toString());
    }

    private static void enter(EditText input) {
        // Only a key-up of Enter is sent, with no key-down; the test relies on the search screen
        // acting on that event.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> names(View list) {
        return texts(list, R.id.category_goods_name_tv);
    }

    private static List<Double> prices(View list) {
        List<Double> out = new ArrayList<>();
        // Each price text must be a plain number; a text with a currency sign would make
        // parseDouble throw NumberFormatException and fail the test.
        for (String p : texts(list, R.id.category_goods_price_tv)) {
            out.add(Double.parseDouble(p));
        }
        return out;
    }

    @Test
    public void searchKeepsHistoryAndOpensMatchingGoods() {
        MainActivity main = categoryTab();
        final TextView box = main.findViewById(R.id.category_search_tv);
        // The category tab's search box shows a default keyword, which the search screen then puts
        // in its input.
        waitFor(() -> "奶粉".equals(box.getText().toString()));
        main.findViewById(R.id.search_goods_rl).performClick();
        SearchGoodsActivity search = open(main, SearchGoodsActivity.class);
        EditText input = search.findViewById(R.id.search_goods_desc_et);
        assertEquals("奶粉", input.getText().toString());
        final View hot = search.findViewById(R.id.container_hot);
        // The hot tags are TextViews with no id, six of them once loaded.
        waitFor(() -> texts(hot, View.NO_ID).size() == 6);
        assertEquals("纸尿裤", texts(hot, View.NO_ID).get(1));
        // Before any search in this test the history section is hidden.
        assertEquals(View.GONE, search.findViewById(R.id.history_ll).getVisibility());

        // an empty search stays on the screen
        input.setText("  ");
        enter(input);
        // Text of only spaces starts no activity.
        assertNull(shadowOf(search).getNextStartedActivity());

        input.setText("面霜");
        enter(input);
        GoodsListActivity list = open(search, GoodsListActivity.class);
        final View goods = list.findViewById(R.id.goods_list_recycle);
        waitFor(() -> !names(goods).isEmpty());
        assertEquals("[雪樱保湿修护面霜 50g]", names(goods).toString());

        // the history is kept in the app's database and can be cleared
        SearchGoodsActivity again = Robolectric.buildActivity(SearchGoodsActivity.class).setup().get();
        shownRoot = again.getWindow().getDecorView();
        // A fresh SearchGoodsActivity with no extras reads back the saved history: the one real
        // search, without the blank one.
        assertEquals("[面霜]", texts(again.findViewById(R.id.container), View.NO_ID).toString());
        assertEquals(View.VISIBLE, again.findViewById(R.id.history_ll).getVisibility());
        again.findViewById(R.id.delete_history_iv).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.history_ll).getVisibility());
        // A third instance shows no history, so deleting it is stored and not only hidden on the
        // screen.
        SearchGoodsActivity cleared = Robolectric.buildActivity(SearchGoodsActivity.class).setup().get();
        shownRoot = cleared.getWindow().getDecorView();
        assertTrue(texts(cleared.findViewById(R.id.container), View.NO_ID).isEmpty());
    }

    @Test
    public void goodsListSortsFiltersAndPages() {
        // a coupon for the whole shop lists every goods (CouponAdapter's body)
        CategoryBody body = new CategoryBody();
        // A CategoryBody carrying only a title is passed under "goods_data"; with this title the
        // list shows every goods.
        body.title = "全场满99减10元";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class).putExtra("goods_data", body);
        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
        shownRoot = list.getWindow().getDecorView();
        final View goods = list.findViewById(R.id.goods_list_recycle);
        // The first page shows 10 goods.
        waitFor(() -> names(goods).size() == 10);

        // pulling up at the end loads the next page, the last one
        SwipeRefreshPlush swipe = list.findViewById(R.id.goods_list_swipe_refresh);
        // A drag from y 400 to y 100 is an upward pull of 300 px, released at the end of the list.
        long t = android.os.SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 100, 0));
        // 10 + 6 = 16 goods, and the swipe view reports there are no more pages.
        waitFor(() -> names(goods).size() == 16);
        assertTrue(swipe.isNoMore());

        list.findViewById(R.id.price_ll).performClick();
        // The first tap on price reloads from page one in ascending order: back to 10 rows, the
        // cheapest under 50.
        waitFor(() -> names(goods).size() == 10 && prices(goods).get(0) < 50);
        List<Double> up = prices(goods);
        for (int i = 1; i < up.size(); i++) {
            assertTrue(up.toString(), up.get(i - 1) <= up.get(i));
        }
        // A second tap reverses the order, so the first price is above 300.
        list.findViewById(R.id.price_ll).performClick();
        waitFor(() -> prices(goods).get(0) > 300);
        list.findViewById(R.id.sales_ll).performClick();
        waitFor(() -> "雪樱轻透持妆粉底液".equals(names(goods).get(0)));

        // the filter drawer: choose a brand, confirm
        final DrawerLayout drawerLayout = list.findViewById(R.id.drawer_layout);
        // Opening the drawer is animated. Calling computeScroll on each check moves the slide on,
        // because nothing else draws frames.
        list.findViewById(R.id.btn_ll).performClick();
        // the drawer slides as it is drawn, frame by frame
        waitFor(() -> {
            drawerLayout.computeScroll();
            return drawerLayout.isDrawerOpen(Gravity.END);
        });
        final View drawer = list.findViewById(R.id.goods_list_screen_recycle);
        waitFor(() -> texts(drawer, R.id.condi_brand_tv).contains("雪樱"));
        click(drawer, "雪樱");
        // Confirming closes the drawer and reloads the list with only the chosen brand: 4 goods,
        // all named with it.
        list.findViewById(R.id.ok_condi).performClick();
        waitFor(() -> {
            drawerLayout.computeScroll();
            return !drawerLayout.isDrawerOpen(Gravity.END);
        });
        waitFor(() -> names(goods).size() == 4);
        for (String name : names(goods)) {
            assertTrue(name, name.startsWith("雪樱"));
        }
    }

    @Test
    public void warehouseListAndRecommendationsWhenNothingMatches() {
        // a cart shop's warehouse (ShopNameAdapter's body)
        CategoryBody body = new CategoryBody();
        // Name, id and type "shop_car" make the list show one warehouse's goods, 5 of them.
        body.name = "香港直邮仓";
        body.id = 2;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class)
                .putExtra("goods_data", body).putExtra("type", "shop_car");
        final View goods = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get()
                .findViewById(R.id.goods_list_recycle);
        waitFor(() -> names(goods).size() == 5);
        assertTrue(names(goods).contains("真空保温杯 480ml"));

        Intent none = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class)
                .putExtra("search_desc", "榴莲").putExtra("type", "search");
        final GoodsListActivity empty = Robolectric.buildActivity(GoodsListActivity.class, none).setup().get();
        shownRoot = empty.getWindow().getDecorView();
        final View recommended = empty.findViewById(R.id.goods_list_recycle);
        waitFor(() -> names(recommended).size() > 0);
        assertNotNull(recommended.findViewById(R.id.goods_list_empty_tv));
        assertEquals("禾田家每日坚果 30袋", names(recommended).get(0));
    }

    /**
     * Opens the detail screen directly, with the goods id as a string extra, and makes it the
     * screen dumped on failure.
     */
    private GoodsDetailScrollFixActivity detail(String goodsId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailScrollFixActivity.class)
                .putExtra("goods_id", goodsId);
        GoodsDetailScrollFixActivity screen = Robolectric.buildActivity(GoodsDetailScrollFixActivity.class, intent).setup().get();
        shownRoot = screen.getWindow().getDecorView();
        return screen;
    }

    /**
     * Returns the first QBadgeView in preorder, or null.
     */
    private static QBadgeView badge(View root) {
        if (root instanceof QBadgeView) {
            return (QBadgeView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                QBadgeView found = badge(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void goodsDetailSpecBrandCouponsAndLogin() {
        // from a goods list, logged out
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class)
                .putExtra("search_desc", "面霜").putExtra("type", "search");
        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
        shownRoot = list.getWindow().getDecorView();
        final View goods = list.findViewById(R.id.goods_list_recycle);
        // Searching "面霜" from a logged-out start gives one result, whose click opens its detail.
        waitFor(() -> names(goods).size() == 1);
        click(goods, "雪樱保湿修护面霜 50g");
        GoodsDetailScrollFixActivity screen = open(list, GoodsDetailScrollFixActivity.class);
        final View page = screen.findViewById(R.id.goods_detail_recycle);
        waitFor(() -> texts(page, R.id.goods_detail_title_tv).contains("雪樱保湿修护面霜 50g"));
        // The market price shows a yen sign and two decimals.
        assertEquals("[¥299.00]", texts(page, R.id.goods_detail_market_price_tv).toString());
        screen.findViewById(R.id.add_shop_car_llyt).performClick();
        // Logged out, both adding to the cart and favouriting start LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.good_collection_llyt).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        JobSupport.logIn();
        final GoodsDetailScrollFixActivity mine = detail("5");
        final View minePage = mine.findViewById(R.id.goods_detail_recycle);
        waitFor(() -> texts(minePage, R.id.goods_detail_brand_name).contains("雪樱"));
        WebView web = minePage.findViewById(R.id.goods_detail_web);
        // The description is loaded into the WebView with loadDataWithBaseURL, and its HTML holds
        // the title paragraph.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>雪樱保湿修护面霜 50g</p>"));

        // spec popup: a spec, then a quantity above the limit (maxbuy 3) stops at it
        mine.findViewById(R.id.add_shop_car_llyt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The spec popup is read from the private field "specPopup", so renaming that field breaks
        // this test.
        android.widget.PopupWindow popup = ReflectionHelpers.getField(mine, "specPopup");
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        click(content.findViewById(R.id.goods_spec_recycle), "50g×2瓶");
        assertEquals("已选:50g×2瓶", ((TextView) content.findViewById(R.id.goods_spec_selected_tv)).getText().toString());
        EditText number = (EditText) ((ViewGroup) content.findViewById(R.id.purchase_num1)).getChildAt(1);
        number.setText("9");
        // Typing 9 is clamped at once to the limit of 3, with a toast.
        assertEquals("3", number.getText().toString());
        assertEquals("单品已达上限", ShadowToast.getTextOfLatestToast());
        // A second tap on the add button, with the popup open, adds the chosen quantity; the badge
        // then shows 3.
        mine.findViewById(R.id.add_shop_car_llyt).performClick();
        waitFor(() -> badge(mine.getWindow().getDecorView()).getBadgeNumber() == 3);

        // the goods' coupons: claim one; opened again it shows as claimed
        waitFor(() -> minePage.findViewById(R.id.goods_detail_coupon_inter_rl) != null);
        minePage.findViewById(R.id.goods_detail_coupon_inter_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        final View coupons = sheet.findViewById(R.id.goods_detail_coupon_recycle);
        waitFor(() -> find(coupons, "领取优惠券") != null);
        find(coupons, "领取优惠券").performClick();
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toast makes the second wait pass only on a new success toast, not on the
        // first one.
        ShadowToast.reset();
        // The coupon can be claimed a second time, reaching its limit of 2.
        find(coupons, "领取优惠券").performClick();
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        sheet.dismiss();

        // the brand block opens the brand's goods
        minePage.findViewById(R.id.into_brand_tv).performClick();
        // The brand block opens GoodsBrandActivity, whose list shows 4 goods.
        GoodsBrandActivity brand = open(mine, GoodsBrandActivity.class);
        final View brandList = brand.findViewById(R.id.goods_brand_recycle);
        waitFor(() -> texts(brandList, R.id.brand_list_item_name_tv).size() == 4);

        // the coupon's limit (2) is reached: shown as claimed on the next visit
        GoodsDetailScrollFixActivity later = detail("5");
        final View laterPage = later.findViewById(R.id.goods_detail_recycle);
        waitFor(() -> laterPage.findViewById(R.id.goods_detail_coupon_inter_rl) != null);
        laterPage.findViewById(R.id.goods_detail_coupon_inter_rl).performClick();
        final View laterCoupons = ShadowDialog.getLatestDialog().findViewById(R.id.goods_detail_coupon_recycle);
        // With the limit reached, a new visit shows the coupon as claimed instead of offering it.
        waitFor(() -> find(laterCoupons, "已领取") != null);
    }

    /**
     * Returns the resource id the favourite icon's drawable was created from, so it can be
     * compared with the mipmap ids.
     */
    private static int heart(Activity screen) {
        ImageView icon = screen.findViewById(R.id.not_collect_tv);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /**
     * Opens a detail screen and waits until its title is shown, so its data has loaded before the
     * test taps anything.
     */
    private GoodsDetailScrollFixActivity shown(String goodsId) {
        final GoodsDetailScrollFixActivity screen = detail(goodsId);
        final View page = screen.findViewById(R.id.goods_detail_recycle);
        waitFor(() -> !texts(page, R.id.goods_detail_title_tv).isEmpty());
        return screen;
    }

    /**
     * Opens MainActivity, switches to the fifth tab through child 4 of the tab bar, taps the given
     * row and opens the screen it starts.
     */
    private <T extends Activity> T fromMeTab(int row, Class<T> expected) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shownRoot = main.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clearNextStartedActivities();
        ((ViewGroup) main.findViewById(R.id.widgitLinearLayout)).getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(row).performClick();
        return open(main, expected);
    }

    @Test
    public void favouritesFromTheHeartListedEditedAndDeleted() {
        JobSupport.logIn();
        final GoodsDetailScrollFixActivity lipstick = shown("7");
        lipstick.findViewById(R.id.good_collection_llyt).performClick();
        // Each tap on the heart toggles it: goods 7 stays favourited, while goods 1 is favourited
        // and then unfavourited.
        waitFor(() -> heart(lipstick) == R.mipmap.ic_xiangqing_collected2x);
        final GoodsDetailScrollFixActivity milk = shown("1");
        milk.findViewById(R.id.good_collection_llyt).performClick();
        waitFor(() -> heart(milk) == R.mipmap.ic_xiangqing_collected2x);
        milk.findViewById(R.id.good_collection_llyt).performClick();
        waitFor(() -> heart(milk) == R.mipmap.ic_xiangqing_collect2x);

        MyCollectListActivity list = fromMeTab(R.id.my_collect, MyCollectListActivity.class);
        final View rows = list.findViewById(R.id.mycollect_recycle);
        waitFor(() -> !texts(rows, R.id.goods_name_tv).isEmpty());
        // Only the goods still favourited is listed.
        assertEquals("[雪樱丝绒哑光口红]", texts(rows, R.id.goods_name_tv).toString());

        TextView edit = list.findViewById(R.id.tv_right);
        edit.performClick();
        // Edit mode switches the right button's text.
        assertEquals("完成", edit.getText().toString());
        list.findViewById(R.id.all_btn_ly).performClick();
        list.findViewById(R.id.delete_btn).performClick();
        waitFor(() -> texts(rows, R.id.goods_name_tv).isEmpty());
        // Once every row is deleted, the edit button is hidden.
        assertEquals(View.GONE, edit.getVisibility());
        MyCollectListActivity empty = fromMeTab(R.id.my_collect, MyCollectListActivity.class);
        final View again = empty.findViewById(R.id.mycollect_recycle);
        // Reopened, the list has no favourite rows but shows six goods under the goods-list name
        // id.
        waitFor(() -> names(again).size() == 6);
        assertTrue(texts(again, R.id.goods_name_tv).isEmpty());
    }

    @Test
    public void browseHistoryNewestFirstAndDeleted() {
        JobSupport.logIn();
        shown("3");
        shown("9");
        // Viewing goods 3 again gives no second row; it moves back ahead of goods 9, so the list
        // has two rows with 3 first.
        shown("3");
        MyHistoryListActivity list = fromMeTab(R.id.my_footprint, MyHistoryListActivity.class);
        final View rows = list.findViewById(R.id.history_list_recycle);
        waitFor(() -> texts(rows, R.id.goods_name_tv).size() == 2);
        assertEquals("[有机米粉 婴儿辅食 高铁配方, 氨基酸温和洗发水 500ml]", texts(rows, R.id.goods_name_tv).toString());

        list.findViewById(R.id.tv_right).performClick();
        ((ViewGroup) rows).getChildAt(0).findViewById(R.id.select_box_img).performClick();
        list.findViewById(R.id.delete_btn).performClick();
        waitFor(() -> texts(rows, R.id.goods_name_tv).size() == 1);
        MyHistoryListActivity again = fromMeTab(R.id.my_footprint, MyHistoryListActivity.class);
        final View left = again.findViewById(R.id.history_list_recycle);
        // A new list still holds only the other goods, so the deletion is stored.
        waitFor(() -> texts(left, R.id.goods_name_tv).size() == 1);
        assertEquals("[氨基酸温和洗发水 500ml]", texts(left, R.id.goods_name_tv).toString());
    }
}
