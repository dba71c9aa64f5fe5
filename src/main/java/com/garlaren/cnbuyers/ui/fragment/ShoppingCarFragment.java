/*
 * Shows the shopping cart as one RecyclerView whose rows come from a vlayout DelegateAdapter built
 * out of many small section adapters. On each resume with a logged-in user, loadCart posts a cart
 * query and rebuilds the delegate from scratch. It adds a name, item, price and spacer section per
 * valid shop, then an invalid-goods title and list, or a single empty-cart section when both lists
 * are empty; loadRecommend then appends a title and a two-column recommendation grid. Item and
 * price adapters report selection and quantity changes through listeners, which drive the
 * select-all icon, the delete button colour, selectAllState and the update and remove requests.
 */
package com.garlaren.cnbuyers.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.network.JsonCallback;
import com.garlaren.cnbuyers.adapter.homeAdapter.ItemDecorationAdapter;
import com.garlaren.cnbuyers.adapter.shoppingCarAdapter.GuessTitleAdapter;
import com.garlaren.cnbuyers.adapter.shoppingCarAdapter.RecommendAdapter;
import com.garlaren.cnbuyers.adapter.shoppingCarAdapter.ShopCarInvalidGoodsItemAdapter;
import com.garlaren.cnbuyers.adapter.shoppingCarAdapter.ShopCarInvalidGoodsTitleAdapter;
import com.garlaren.cnbuyers.adapter.shoppingCarAdapter.ShopCarItemAdapter;
import com.garlaren.cnbuyers.adapter.shoppingCarAdapter.ShopCarNullAdapter;
import com.garlaren.cnbuyers.adapter.shoppingCarAdapter.ShopCarPirceAdapter;
import com.garlaren.cnbuyers.adapter.shoppingCarAdapter.ShopNameAdapter;
import com.garlaren.cnbuyers.base.BaseFragment;
import com.garlaren.cnbuyers.bean.BaseBean;
import com.garlaren.cnbuyers.bean.BaseHttpBean;
import com.garlaren.cnbuyers.bean.RecommendBean;
import com.garlaren.cnbuyers.bean.ShopCarBean;
import com.garlaren.cnbuyers.ui.ShoppingCarActivity;
import com.garlaren.cnbuyers.utils.UserManager;
import com.garlaren.cnbuyers.utils.StatusBarUtils;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCarFragment extends BaseFragment {

    private TextView editButton;
    private RecyclerView recyclerView;
    private TextView deleteSelectedText;
    private TextView selectAllText;
    private VirtualLayoutManager layoutManager;
    /**
     * Replaced by a new instance on every successful cart load, so any code holding it must read
     * the field again rather than keep an old reference.
     */
    public DelegateAdapter delegateAdapter;
    /**
     * Two-value toggle read by the select-all handler: 1 means the next tap selects every item, 2
     * means the next tap clears every item. The price adapter can also set it through
     * onSelectStateChanged.
     */
    public int selectAllState = 1;
    private boolean editing;
    private ImageView backButton;
    private LinearLayout payLayout;
    /**
     * One item adapter per valid shop, in the same order as the response's valid list; rebuilt on
     * each load and read by the edit, select-all, delete and remove handlers.
     */
    private ArrayList<ShopCarItemAdapter> shopItemAdapters;
    /**
     * Holds the invalid goods section of the latest load; the clear handler and the type 2 remove
     * path both read its items.
     */
    private ShopCarInvalidGoodsItemAdapter invalidGoodsAdapter;
    private LinearLayout carLayout;
    /**
     * quantity and position record the last total change reported by an item adapter, written just
     * before updateCart is called.
     */
    private int quantity;
    private int position;
    private float weight;


    @Override
    public void initView() {
        // Looks up every view once here; the listeners set later in loadCart rely on these fields
        // being non-null.
        editButton = (TextView) findView(R.id.car_edit);
        payLayout = (LinearLayout) findView(R.id.ll_pay);
        recyclerView = (RecyclerView) findView(R.id.car_recycle);
        deleteSelectedText = (TextView) findView(R.id.delete_selected_tv);
        selectAllText = (TextView) findView(R.id.shop_car_all_selected_delete_tv);
        backButton = (ImageView) findView(R.id.shop_car_back);
        carLayout = (LinearLayout) findView(R.id.ll_car);
        StatusBarUtils.setStatusBarPadding(getActivity(), carLayout);

        // The back arrow only shows when the fragment sits inside ShoppingCarActivity, since in
        // that case finishing the activity leaves the cart screen.
        if(getActivity() instanceof ShoppingCarActivity){
            backButton.setVisibility(View.VISIBLE);
        }

        // Starts with an empty delegate so the list has a layout manager and adapter before the
        // first response arrives; loadCart later swaps in a fresh delegate on the same layout
        // manager.
        layoutManager = new VirtualLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        delegateAdapter = new DelegateAdapter(layoutManager);
        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    public void initExtra() {

    }

    @Override
    public void onResume() {
        super.onResume();
        //是否登录
        if(UserManager.getInstance().isLogin()){
            loadCart();
        }

    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.car_fragment;
    }

    //请求购物车
    public void loadCart() {
        // On a parsed response the whole section list is rebuilt, then onDataLoaded is called and
        // recommendations are requested.
        OkGo.<ShopCarBean>post("http://app.shop.example:8080/shop-app-webapp/cart/query.do")
                .execute(new JsonCallback<ShopCarBean>() {
                    @Override
                    public void onParsed(ShopCarBean shopCarBean) {
                        // A new delegate per response keeps sections from a previous resume from
                        // piling up under the new ones.
                        delegateAdapter = new DelegateAdapter(layoutManager);
                        recyclerView.setAdapter(delegateAdapter);
                        // An empty-cart section is shown only when both the valid and invalid
                        // lists are empty; one invalid item alone is enough to take this branch.
                        if (shopCarBean.data.valid.size() > 0 || shopCarBean.data.invalid.size() > 0) {
                            // The same list object is handed to every item and price adapter in
                            // the loop below, so after the loop each of them sees all shops' item
                            // adapters, not just those added before it.
                            shopItemAdapters = new ArrayList<ShopCarItemAdapter>();
                            for (int i = 0; i < shopCarBean.data.valid.size(); i++) {
                                // Each shop is laid out in order as name, items, price, then a
                                // spacer; with two valid shops the delegate holds eight sections
                                // before the invalid ones.
                                ItemDecorationAdapter itemDecorationAdapter = new ItemDecorationAdapter(null);
                                ShopNameAdapter shopNameAdapter = new ShopNameAdapter(null);
                                shopNameAdapter.addItem(shopCarBean.data.valid.get(i));
                                ShopCarItemAdapter itemAdapter = new ShopCarItemAdapter(null);
                                itemAdapter.addItems(shopCarBean.data.valid.get(i).carts);
                                ShopCarPirceAdapter priceAdapter = new ShopCarPirceAdapter(null);
                                priceAdapter.addItem(shopCarBean.data.valid.get(i));
                                // Item and price adapters are wired to each other so a change in
                                // one shop's items can reach its own price row and its own name
                                // row.
                                itemAdapter.setAdapters(priceAdapter, shopNameAdapter, shopItemAdapters);
                                priceAdapter.setItemAdapters(itemAdapter, shopItemAdapters);
                                // Adding at index i appends here, because i counts up from zero
                                // and one adapter is added per pass.
                                shopItemAdapters.add(i, itemAdapter);
                                itemDecorationAdapter.addItem(new BaseBean());
                                delegateAdapter.addAdapter(shopNameAdapter);
                                delegateAdapter.addAdapter(itemAdapter);
                                delegateAdapter.addAdapter(priceAdapter);
                                delegateAdapter.addAdapter(itemDecorationAdapter);

                                // A quantity change sends the new total straight to the server for
                                // that cart id, with no local batching.
                                itemAdapter.setTotalListener(new ShopCarItemAdapter.TotalChangeListener() {
                                    @Override
                                    public void onTotalChanged(int index, String id, int total) {
                                        quantity = total;
                                        position = index;
                                        updateCart(id, quantity);

                                    }
                                });

                                itemAdapter.setSelectListener(new ShopCarItemAdapter.SelectChangeListener() {
                                    @Override
                                    public void onSelectChanged(boolean allChecked, boolean anyChecked) {
                                        if (allChecked) {
                                            Drawable drawable = getResources().getDrawable(R.drawable.shopcart_selected);
                                            selectAllText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                        } else {
                                            Drawable drawable = getResources().getDrawable(R.drawable.shopcart_unselected);
                                            selectAllText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                        }
                                        if (anyChecked) {
                                            deleteSelectedText.setBackgroundColor(getResources().getColor(R.color.pressed_icon_color));
                                        } else {
                                            deleteSelectedText.setBackgroundColor(Color.GRAY);
                                        }
                                        // Redraws only this shop's item section, not the whole
                                        // delegate.
                                        itemAdapter.notifyDataSetChanged();
                                    }
                                });

                                priceAdapter.setSelectionListener(new ShopCarPirceAdapter.SelectionListener() {
                                    @Override
                                    public void onSelectionChanged(boolean allChecked, boolean anyChecked) {
                                        if (allChecked) {
                                            Drawable drawable = getResources().getDrawable(R.drawable.shopcart_selected);
                                            selectAllText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                        } else {
                                            Drawable drawable = getResources().getDrawable(R.drawable.shopcart_unselected);
                                            selectAllText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                        }
                                        if (anyChecked) {
                                            deleteSelectedText.setBackgroundColor(getResources().getColor(R.color.pressed_icon_color));
                                        } else {
                                            deleteSelectedText.setBackgroundColor(Color.GRAY);
                                        }
                                        priceAdapter.notifyDataSetChanged();

                                    }

                                    @Override
                                    public void onSelectStateChanged(int selectState) {
                                        selectAllState = selectState;

                                    }
                                });


                                // This and the next two click listeners are set again on each pass
                                // of the loop, and the last one set stays; they only read shared
                                // fields, so each pass installs the same behaviour. With no valid
                                // shops the loop never runs and none of them is set by this load.
                                editButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The mode comes from the button's own text: the edit
                                        // label switches to the done label and enters edit mode,
                                        // any other text returns to the edit label.
                                        if (editButton.getText().equals("编辑")) {
                                            editButton.setText("完成");
                                            deleteSelectedText.setBackgroundColor(Color.GRAY);
                                            Drawable drawable = getResources().getDrawable(R.drawable.shopcart_unselected);
                                            selectAllText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                            // Entering edit mode shows the bottom bar and clears
                                            // every tick in every shop, so deletion always starts
                                            // from an empty selection with the select-all toggle
                                            // back at 1.
                                            payLayout.setVisibility(View.VISIBLE);
                                            selectAllState = 1;
                                            for (int j = 0; j < shopItemAdapters.size(); j++) {
                                                for (int k = 0; k < shopItemAdapters.get(j).getItems().size(); k++) {
                                                    shopItemAdapters.get(j).getItems().get(k).isSelect = false;
                                                }
                                            }
                                            delegateAdapter.notifyDataSetChanged();
                                        } else {
                                            editButton.setText("编辑");
                                            // Leaving edit mode only hides the bar; item
                                            // selections are left as they are.
                                            payLayout.setVisibility(View.GONE);

                                        }
                                    }
                                });


                                selectAllText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // With state 1, ticks every item in every shop and
                                        // highlights the delete button, then moves to 2; with
                                        // state 2, clears all ticks, greys the button and moves
                                        // back to 1.
                                        if (selectAllState == 1) {
                                            Drawable drawable = getResources().getDrawable(R.drawable.shopcart_selected);
                                            selectAllText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                            for (int y = 0; y < shopItemAdapters.size(); y++) {
                                                for (int z = 0; z < shopItemAdapters.get(y).getItems().size(); z++) {
                                                    shopItemAdapters.get(y).getItems().get(z).isSelect = true;
                                                }
                                            }
                                            deleteSelectedText.setBackgroundColor(getResources().getColor(R.color.pressed_icon_color));
                                            selectAllState = 2;
                                        } else {
                                            Drawable drawable = getResources().getDrawable(R.drawable.shopcart_unselected);
                                            selectAllText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                            for (int y = 0; y < shopItemAdapters.size(); y++) {
                                                for (int z = 0; z < shopItemAdapters.get(y).getItems().size(); z++) {
                                                    shopItemAdapters.get(y).getItems().get(z).isSelect = false;
                                                }
                                            }
                                            deleteSelectedText.setBackgroundColor(Color.GRAY);
                                            selectAllState = 1;
                                        }

                                        // A single notify on the delegate redraws every section
                                        // after the flags change in place.
                                        delegateAdapter.notifyDataSetChanged();
                                    }
                                });

                                deleteSelectedText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Joins the ids of all ticked items across shops with
                                        // commas, in shop then item order; ticked ids 5 and 9 give
                                        // "5,9".
                                        StringBuffer stringBuffer = new StringBuffer();

                                        for (int n = 0; n < shopItemAdapters.size(); n++) {
                                            for (int l = 0; l < shopItemAdapters.get(n).getItems().size(); l++) {
                                                if (shopItemAdapters.get(n).getItems().get(l).isSelect) {
                                                    // The empty check on the buffer puts a comma only
                                                    // between ids, never before the first one.
                                                    if (TextUtils.isEmpty(stringBuffer)) {
                                                        stringBuffer.append(shopItemAdapters.get(n).getItems().get(l).id);
                                                    } else {
                                                        stringBuffer.append("," + shopItemAdapters.get(n).getItems().get(l).id);
                                                    }

                                                }
                                            }
                                        }
                                        // Nothing is sent when no item is ticked.
                                        if (!stringBuffer.toString().isEmpty()) {
                                            removeCartItems(stringBuffer.toString(), 1);
                                        }

                                    }
                                });

                            }

                            // The invalid title and item adapters are created and linked even when
                            // there are no invalid goods; they are then added with no rows.
                            ShopCarInvalidGoodsTitleAdapter titleAdapter = new ShopCarInvalidGoodsTitleAdapter(null);
                            invalidGoodsAdapter = new ShopCarInvalidGoodsItemAdapter(null);
                            titleAdapter.setItemAdapter(invalidGoodsAdapter);
                            invalidGoodsAdapter.setTitleAdapter(titleAdapter);

                            if (shopCarBean.data.invalid.size() > 0) {
                                // The title gets one placeholder item only when invalid goods
                                // exist, which is what makes the title row appear.
                                titleAdapter.addItem(new BaseHttpBean());
                                invalidGoodsAdapter.addItems(shopCarBean.data.invalid);

                            }


                            titleAdapter.setClearListener(new ShopCarInvalidGoodsTitleAdapter.ClearListener() {
                                @Override
                                public void onClear() {
                                    // Joins the ids of every invalid item, ticked or not, with
                                    // commas; the request is sent even when the resulting string
                                    // is empty.
                                    StringBuffer id = new StringBuffer();

                                    for (int i = 0; i < invalidGoodsAdapter.getItems().size(); i++) {

                                        if (id.toString().isEmpty()) {
                                            id.append(invalidGoodsAdapter.getItems().get(i).id);

                                        } else {
                                            id.append("," + invalidGoodsAdapter.getItems().get(i).id);
                                        }
                                    }
                                    removeCartItems(id.toString(), 2);
                                }
                            });

                            // The invalid sections are added after all shop sections, so they
                            // appear below them and above the recommendations.
                            delegateAdapter.addAdapter(titleAdapter);
                            delegateAdapter.addAdapter(invalidGoodsAdapter);

                        } else {
                            ShopCarNullAdapter nullAdapter = new ShopCarNullAdapter(null);
                            nullAdapter.addItem(new BaseHttpBean());
                            // The empty-cart view is one section with one placeholder item.
                            delegateAdapter.addAdapter(nullAdapter);


                        }
                        // onDataLoaded runs after the delegate is fully built, and loadRecommend
                        // runs after it so its sections land after the cart sections.
                        onDataLoaded();
                        loadRecommend();

                    }


                });
    }


    public void loadRecommend() {
        // Appends to whatever delegate the field points to when the response arrives, so its
        // sections follow the cart sections built just before the request.
        OkGo.<RecommendBean>post("http://app.shop.example:8080/shop-app-webapp/cart/recommend_goods.do")
                .execute(new JsonCallback<RecommendBean>() {
                    @Override
                    public void onParsed(RecommendBean recommendBean) {
                        GuessTitleAdapter guessTitleAdapter = new GuessTitleAdapter(null);
                        guessTitleAdapter.setItem(recommendBean);
                        delegateAdapter.addAdapter(guessTitleAdapter);


                        // Two columns with equal weights, so each recommendation takes half the
                        // row width.
                        final GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
                        gridLayoutHelper.setWeights(new float[]{50, 50});
                        RecommendAdapter recommendAdapter = new RecommendAdapter(gridLayoutHelper);
                        recommendAdapter.setItem(recommendBean.data);
                        delegateAdapter.addAdapter(recommendAdapter);
                        // A full notify makes the newly added title and grid sections show up.
                        delegateAdapter.notifyDataSetChanged();

                    }
                });

    }

    /**
     * Posts the cart item id and its new total; the response body is parsed but not read.
     */
    void updateCart(String id, int total) {

        OkGo.<RecommendBean>post("http://app.shop.example:8080/shop-app-webapp/cart/update.do")
                .params("id", id)
                .params("total", total)
                .execute(new JsonCallback<RecommendBean>() {

                    @Override
                    public void onParsed(RecommendBean recommendBean) {
                        // The toast is skipped when the fragment is no longer attached to a
                        // context by the time the response arrives.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "更新购物车成功", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

    }

    /**
     * type 1 is the edit-mode delete of ticked valid items, type 2 is clearing the invalid list;
     * ids is the comma-joined string built by the caller.
     */
    void removeCartItems(String id, final int type) {
        OkGo.<RecommendBean>post("http://app.shop.example:8080/shop-app-webapp/cart/remove.do")
                .params("ids", id)
                .execute(new JsonCallback<RecommendBean>() {
                    @Override
                    public void onParsed(RecommendBean recommendBean) {

                        if (type == 1) {
                            if (getContext() != null) {
                                Toast.makeText(getContext(), "删除商品", Toast.LENGTH_SHORT).show();
                            }

                            // For each shop, every item still ticked is passed to updateItem on
                            // that shop's adapter, which is then redrawn.
                            for (int j = 0; j < shopItemAdapters.size(); j++) {
                                List<ShopCarBean.ShopCarBeanData.ShopCarBeanValidBean.ShopCarBeanValidCartsBean> shopCarItems = shopItemAdapters.get(j).getItems();
                                // The loop runs over a copy so it walks a fixed list even if
                                // updateItem changes the adapter's own list.
                                List<ShopCarBean.ShopCarBeanData.ShopCarBeanValidBean.ShopCarBeanValidCartsBean> ii = new ArrayList<>();
                                ii.addAll(shopCarItems);
                                for (int k = 0; k < ii.size(); k++) {
                                    if (ii.get(k).isSelect) {
                                        shopItemAdapters.get(j).updateItem(ii.get(k));
                                        shopItemAdapters.get(j).notifyDataSetChanged();
                                    }

                                }
                            }
                        } else {
                            // Every invalid item is passed to updateItem, again walking a copy of
                            // the adapter's list rather than the list itself.
                            List<ShopCarBean.ShopCarBeanData.ShopCarBeanInvalidBean> l = invalidGoodsAdapter.getItems();
                            List<ShopCarBean.ShopCarBeanData.ShopCarBeanInvalidBean> ii = new ArrayList<>();
                            ii.addAll(l);
                            for (int k = 0; k < ii.size(); k++) {
                                invalidGoodsAdapter.updateItem(ii.get(k));
                                invalidGoodsAdapter.notifyDataSetChanged();
                            }
                        }
                        // Redraws the whole delegate so sections outside the changed adapters,
                        // such as price rows, also refresh.
                        delegateAdapter.notifyDataSetChanged();

                    }
                });
    }


}
