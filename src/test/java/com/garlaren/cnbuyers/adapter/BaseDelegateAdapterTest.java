/*
 * Checks that three adapters, each marked with the bind step it fills, all produce bound rows when
 * combined in one vlayout DelegateAdapter. Items are parsed from JSON with Gson into the beans
 * each adapter expects. The RecyclerView becomes the activity's content, and the main looper is
 * idled so layout and binding finish before the assertions read row text by adapter position.
 */
package com.garlaren.cnbuyers.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.CondiTionAdapter.CondiTionItemCateAdapter;
import com.garlaren.cnbuyers.adapter.shoppingCarAdapter.ShopCarInvalidGoodsItemAdapter;
import com.garlaren.cnbuyers.bean.CondiTionBean;
import com.garlaren.cnbuyers.bean.ShopCarBean;
import com.garlaren.cnbuyers.bean.ShopCartBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import shopserver.ShopServerRule;

@RunWith(RobolectricTestRunner.class)
public class BaseDelegateAdapterTest {

    /** Rows load their pictures; the stand-in keeps that traffic on this machine. */
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /**
     * Gson needs the TypeToken's full generic type so list elements become the bean class rather
     * than maps.
     */
    private static <T> List<T> parse(String json, TypeToken<List<T>> type) {
        return new Gson().fromJson(json, type.getType());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void rowsAreBoundWhicheverBindStepASubclassFills() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The DelegateAdapter is built on the VirtualLayoutManager, and each sub-adapter brings a
        // LayoutHelper for its own range of positions.
        RecyclerView list = new RecyclerView(activity);
        VirtualLayoutManager manager = new VirtualLayoutManager(activity);
        list.setLayoutManager(manager);
        DelegateAdapter delegate = new DelegateAdapter(manager);

        CondiTionItemCateAdapter categories = new CondiTionItemCateAdapter(new LinearLayoutHelper());  // bindData
        categories.setItems(parse("[{\"id\":7,\"name\":\"奶粉\"}]",
                new TypeToken<List<CondiTionBean.CondiTionBeanData.CondiCateItem>>() { }));
        ShopCarInvalidGoodsItemAdapter invalid = new ShopCarInvalidGoodsItemAdapter(new LinearLayoutHelper());  // bindView
        invalid.setItems(parse("[{\"goodstitle\":\"口红\",\"discountprice\":\"99.00\",\"thumb\":\"\"}]",
                new TypeToken<List<ShopCarBean.ShopCarBeanData.ShopCarBeanInvalidBean>>() { }));
        ShopCartListAdapter cart = new ShopCartListAdapter(new LinearLayoutHelper());  // bindItem
        cart.setItems(parse("[{\"cartlist\":[{\"productName\":\"面霜\",\"shopName\":\"雪樱\",\"count\":2}]}]",
                new TypeToken<List<ShopCartBean>>() { }));
        // The order fixes global positions: categories are row 0, invalid goods row 1 and the cart
        // row 2, which the assertions below rely on.
        delegate.setAdapters(Arrays.<DelegateAdapter.Adapter>asList(categories, invalid, cart));
        list.setAdapter(delegate);
        activity.setContentView(list);
        // Runs the pending layout pass so view holders exist. findViewHolderForAdapterPosition
        // returns null for rows not laid out.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("奶粉", text(list, 0, R.id.condi_cate_tv));
        assertEquals("口红", text(list, 1, R.id.goods_invalid_title_tv));
        // The invalid-goods row shows discountprice with a ¥ prefix, so "99.00" reads ¥99.00.
        assertEquals("¥99.00", text(list, 1, R.id.goods_invalid_price_tv));
        assertEquals("面霜", text(list, 2, R.id.tv_item_shopcart_clothname));
        // The JSON's count 2 appears as text in the quantity field.
        assertEquals("2", text(list, 2, R.id.et_item_shopcart_cloth_num));
    }

    /**
     * Throws NullPointerException if the row at this position was not laid out or lacks the view
     * id.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
