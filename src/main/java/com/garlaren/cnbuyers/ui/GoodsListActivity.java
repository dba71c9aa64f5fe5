/*
 * Shows a paged, two-column list of goods loaded in one of four modes picked by the intent's
 * "type" extra: search, category, warehouse, or a set of goods ids. The list can be sorted from a
 * tab bar and filtered from a right-hand drawer. initData reads the extras and sets sourceType;
 * initView builds the grid and calls loadGoods, which sends one list request and one request for
 * filter options. Every list request reads the shared pageNo, loadMode, sortField, sortOrder and
 * queryText. Refresh, sort clicks and drawer closing reset pageNo to 1 and loadMode to refresh
 * before reloading. initData must run before initView, because loadGoods reads listType and
 * categoryData.
 */
package com.garlaren.cnbuyers.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.network.CommonResponseListener;
import com.garlaren.cnbuyers.network.JsonCallback;
import com.garlaren.cnbuyers.network.JsonRequest;
import com.garlaren.cnbuyers.adapter.CondiTionAdapter.CondiTionItemBrandAdapter;
import com.garlaren.cnbuyers.adapter.CondiTionAdapter.CondiTionItemBrandTitleAdapter;
import com.garlaren.cnbuyers.adapter.CondiTionAdapter.CondiTionItemCateAdapter;
import com.garlaren.cnbuyers.adapter.CondiTionAdapter.CondiTionItemCateTitleAdapter;
import com.garlaren.cnbuyers.adapter.CondiTionAdapter.CondiTionItemCountryAdapter;
import com.garlaren.cnbuyers.adapter.CondiTionAdapter.CondiTionItemCountryTitleAdapter;
import com.garlaren.cnbuyers.adapter.CondiTionAdapter.CondiTionItemPricedapter;
import com.garlaren.cnbuyers.adapter.CondiTionAdapter.CondiTionItemServiceAdapter;
import com.garlaren.cnbuyers.adapter.CondiTionAdapter.CondiTionItemServiceTitleAdapter;
import com.garlaren.cnbuyers.adapter.GoodsListEmptyAdapter;
import com.garlaren.cnbuyers.adapter.categoryAdapter.ThreeCategoryAdapter;
import com.garlaren.cnbuyers.adapter.shoppingCarAdapter.GuessTitleAdapter;
import com.garlaren.cnbuyers.adapter.shoppingCarAdapter.RecommendAdapter;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.bean.BaseHttpBean;
import com.garlaren.cnbuyers.bean.CategoryBody;
import com.garlaren.cnbuyers.bean.CondiTionBean;
import com.garlaren.cnbuyers.bean.GoodsListBean;
import com.garlaren.cnbuyers.bean.RecommendBean;
import com.garlaren.cnbuyers.utils.LogUtils;
import com.garlaren.cnbuyers.utils.UserPrefs;
import com.garlaren.cnbuyers.widgit.SwipeRefresh.SwipeRefreshPlush;
import com.garlaren.cnbuyers.widgit.StatusBarUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mm.opensdk.utils.Log;

/**
 * 产品列表界面
 */
public class GoodsListActivity extends BaseActivity {
    /**
     * Pull-to-refresh container that also owns the load-more footer and its "no more" state.
     */
    private SwipeRefreshPlush swipeRefresh;
    private RecyclerView goodsRecycle;
    private RecyclerView screenRecycle;
    private DelegateAdapter delegateAdapter;
    /**
     * One-based page number sent as "page". Each successful non-empty response increments it, so
     * it always points at the next page to fetch.
     */
    private int pageNo = 1;
    private ThreeCategoryAdapter categoryAdapter;
    private CategoryBody categoryData;
    private String searchDesc;
    private String listType;
    //销量排序菜单
    private LinearLayout salesLayout;
    //销量排序右侧向上或向下图标
    private ImageView salesIcon;
    //综合排序
    private LinearLayout allLayout;
    //价格排序
    private LinearLayout priceLayout;
    //综合排序textview
    private TextView allText;
    //价格排序右侧向上或向下图标
    private ImageView priceIcon;
    private View footerView;
    //标记下拉加载为刷新或者加载更多，1：刷新  2：加载更多，
    private int refreshMode = 1, loadMoreMode = 2, loadMode = refreshMode;
    /**
     * Sent as "sf": 0 after the combined tab, 1 after the sales tab, 2 after the price tab.
     */
    private int sortField = 0;
    /**
     * Sent as "st": -1 with the combined order, 0 when the tab shows its ascending icon, 1 when it
     * shows descending.
     */
    private int sortOrder = -1;
    /**
     * Sent as "q": empty until applyFilter stores the drawer selections as a JSON string. It then
     * persists across sorting and paging.
     */
    private String queryText = "";
    /**
     * salesSortState and priceSortState are 0 when their tab is not active, 1 when ascending and 2
     * when descending.
     */
    private int salesSortState = 0, unusedFlag = 0, priceSortState = 0;
    private GoodsListEmptyAdapter emptyAdapter;

    //筛选适配器
    private CondiTionItemBrandAdapter brandAdapter;
    private CondiTionItemCateAdapter cateAdapter;
    private CondiTionItemCountryAdapter countryAdapter;
    /**
     * Sent as "source" when loading filter options: 0 for search, 1 for category, 3 for warehouse
     * ("shop_car"), 2 for any other type.
     */
    private int sourceType = 0;
    private CondiTionItemServiceAdapter serviceAdapter;
    private CondiTionItemBrandTitleAdapter brandTitleAdapter;
    private CondiTionItemCateTitleAdapter cateTitleAdapter;
    private CondiTionItemCountryTitleAdapter countryTitleAdapter;
    private CondiTionItemServiceTitleAdapter serviceTitleAdapter;
    private CondiTionItemPricedapter priceAdapter;
    /**
     * Written by the price adapter's listeners as the user types. The reset button clears them,
     * and applyFilter sends them as "startprice" and "endprice".
     */
    private String startPrice, endPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views that initView and initDrawer look up with findViewById come from this layout,
        // so it must be set before either runs.
        setContentView(R.layout.goods_list_activity);
    }

    @Override
    public void onHideLoading() {

    }

    /**
     * Copies the intent extras into fields and derives sourceType from listType, for example
     * "cate" gives 1 and an unrecognised or missing type gives 2. The "search" mode reads only
     * searchDesc. The other three modes dereference categoryData, so callers must pass
     * "goods_data" for them.
     */
    @Override
    public void initData() {
        // The loading indicator is hidden by the list response handlers through hideLoading.
        showLoading(0, true, null);
        categoryData = (CategoryBody) getIntent().getSerializableExtra("goods_data");
        searchDesc = getIntent().getStringExtra("search_desc");
        listType = getIntent().getStringExtra("type");
        setMessageId(getIntent().getStringExtra("messageId"));

        if ("search".equals(listType)) {
            sourceType = 0;
        } else if ("cate".equals(listType)) {
            sourceType = 1;
        } else if ("shop_car".equals(listType)) {
            sourceType = 3;
        } else {
            sourceType = 2;
        }

    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarDarkMode(this, true);
        // The search icon in the title bar opens SearchGoodsActivity.
        setRightImag(R.mipmap.ic_search2x, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoodsListActivity.this, SearchGoodsActivity.class);
                startActivity(intent);
            }
        });
        salesLayout = (LinearLayout) findViewById(R.id.sales_ll);
        salesIcon = (ImageView) findViewById(R.id.sales_iv);
        allLayout = (LinearLayout) findViewById(R.id.all_ll);
        priceLayout = (LinearLayout) findViewById(R.id.price_ll);
        priceIcon = (ImageView) findViewById(R.id.price_iv);
        allText = (TextView) findViewById(R.id.all_tv);
        screenRecycle = (RecyclerView) findViewById(R.id.goods_list_screen_recycle);
        swipeRefresh = (SwipeRefreshPlush) findViewById(R.id.goods_list_swipe_refresh);
        goodsRecycle = (RecyclerView) findViewById(R.id.goods_list_recycle);
        // DelegateAdapter stacks several sub-adapters, each laid out by its own LayoutHelper. The
        // goods grid, the empty placeholder and the recommendation blocks all live in this one
        // adapter.
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        goodsRecycle.setLayoutManager(virtualLayoutManager);
        delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        goodsRecycle.setAdapter(delegateAdapter);
        // Two columns of equal weight for the goods cards.
        GridLayoutHelper threeLayoutHelper = new GridLayoutHelper(2);
        threeLayoutHelper.setWeights(new float[]{50f, 50f});
        categoryAdapter = new ThreeCategoryAdapter(threeLayoutHelper);
        // categoryAdapter starts empty. The response handlers fill it and re-add it after clearing
        // the delegate.
        delegateAdapter.addAdapter(categoryAdapter);
        delegateAdapter.notifyDataSetChanged();
        // Runs before initDrawer creates the filter adapters. The filter-option callback writes to
        // those adapters, so it relies on the response arriving after initView has returned.
        loadGoods();

        initDrawer();
        // The footer is inflated without a parent, so explicit match-parent/wrap-content params
        // are passed along with it.
        footerView = LayoutInflater.from(this).inflate(R.layout.item_no_more, null, false);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView.setPadding(10, 10, 10, 10);
        swipeRefresh.setFooterView(footerView, layoutParams);
    }

    @Override
    public void setListeners() {
        // Pull-to-refresh uses the same type dispatch as loadGoods but does not reload the filter
        // options.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshPlush.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //加载数据
                loadMode = refreshMode;
                // Starting again from page 1 together with refresh mode makes the handler clear
                // and replace the list instead of appending.
                pageNo = 1;
                if ("search".equals(listType)) {
                    setTopTitle(searchDesc);
                    loadSearchGoods(searchDesc);

                } else if ("cate".equals(listType)) {
                    setTopTitle(categoryData.name);
                    loadCategoryGoods(categoryData.id);

                } else if ("shop_car".equals(listType)) {
                    setTopTitle(categoryData.name);
                    loadWarehouseGoods(categoryData.id);
                } else {
                    setTopTitle(categoryData.title);
                    loadGoodsByIds(categoryData.goods_type, categoryData.ids);
                }
                // The refresh spinner is stopped as soon as the request is queued, not when the
                // response arrives. Clearing "no more" lets paging resume.
                swipeRefresh.setRefresh(false);
                swipeRefresh.setNoMore(false);
            }

            @Override
            public void onLoadMore() {
                //加载更多
                loadMode = loadMoreMode;
                if ("search".equals(listType)) {
                    setTopTitle(searchDesc);
                    loadSearchGoods(searchDesc);

                } else if ("cate".equals(listType)) {
                    setTopTitle(categoryData.name);
                    loadCategoryGoods(categoryData.id);

                } else if ("shop_car".equals(listType)) {
                    setTopTitle(categoryData.name);
                    loadWarehouseGoods(categoryData.id);

                } else {
                    setTopTitle(categoryData.title);
                    loadGoodsByIds(categoryData.goods_type, categoryData.ids);
                }
            }
        });
        bindSortListeners();
    }

    /**
     * Posts to goods/search.do with the keyword plus the shared page, sort and filter fields. The
     * callback either rebuilds or extends the grid depending on loadMode.
     */
    private void loadSearchGoods(String searchDesc) {
        //获取商品数据
        JsonRequest request = createRequest("goods/search.do", "", "", GoodsListBean.class, new CommonResponseListener<GoodsListBean>() {

            @Override
            public void onSuccess(GoodsListBean data) {
                LogUtils.log(TAG, "onResponse: " + new Gson().toJson(data));
                LogUtils.log(TAG, "onResponse: " + data.data.records.size());
                if (data.isSuccess()) {
                    // Refresh path: every sub-adapter is removed, including any empty placeholder
                    // or recommendation blocks from a previous load. The goods grid is then added
                    // back on its own.
                    if (loadMode == refreshMode) {
                        //刷新数据
                        swipeRefresh.setNoMore(false);
                        delegateAdapter.clear();
                        // An empty result shows the placeholder followed by recommended goods. The
                        // early return skips pageNo++, so pageNo stays 1.
                        if (data.data.totalCount == 0) {
                            categoryAdapter.clearItems();
                            GoodsListEmptyAdapter emptyAdapter = new GoodsListEmptyAdapter(null);
                            BaseHttpBean bean = new BaseHttpBean();
                            emptyAdapter.setItem(bean);
                            delegateAdapter.addAdapter(emptyAdapter);
                            goodsRecycle.setAdapter(delegateAdapter);
                            loadRecommend();
                            hideLoading();
                            return;
                        }
                        categoryAdapter.clearItems();
                        categoryAdapter.addItems(data.data.records);
                        categoryAdapter.notifyDataSetChanged();
                        delegateAdapter.addAdapter(categoryAdapter);
                        goodsRecycle.setAdapter(delegateAdapter);
                    } else {
                        // A page shorter than the 10-item limit is treated as the last page. For
                        // example, 7 records turn on "no more" and disable further load-more
                        // calls.
                        if (data.data.records.size() < 10) {
                            swipeRefresh.setNoMore(true);
                        }
                        categoryAdapter.addItems(data.data.records);
                    }
                    // Ends the footer's loading state for both refresh and load-more responses.
                    swipeRefresh.setLoadMore(false);
                    categoryAdapter.notifyDataSetChanged();
                    delegateAdapter.notifyDataSetChanged();
                    // Advanced only on success, so a failed or rejected page is fetched again on
                    // the next attempt.
                    pageNo++;
                } else {
                    // The server reported failure: its message is shown and the list is left as it
                    // was.
                    Toast.makeText(GoodsListActivity.this, data.message, Toast.LENGTH_SHORT).show();
                }
                hideLoading();
            }

            @Override
            public void handleError(BaseHttpBean response) {
                super.handleError(response);
                swipeRefresh.setLoadMore(false);
            }
        });
        request.addParam("keyword", searchDesc);
        request.addParam("hl", false);
        request.addParam("page", pageNo);
        // Must stay in step with the "fewer than 10" end-of-list test in the callback.
        request.addParam("limit", 10);
        request.addParam("sf", sortField);
        request.addParam("st", sortOrder);
        request.addParam("q", queryText);
        addRequest(request);
    }

    /**
     * 从分类过来，加载该分类下的产品
     */
    void loadCategoryGoods(int id) {
        //获取商品数据
        JsonRequest request = createRequest("goods/query_tcategoods.do", "", "", GoodsListBean.class, new CommonResponseListener<GoodsListBean>() {

            @Override
            public void onSuccess(GoodsListBean data) {
                LogUtils.log(TAG, "onResponse: " + new Gson().toJson(data));
                LogUtils.log(TAG, "onResponse: openid" + UserPrefs.getInstance().getOpenId());
                if (data.isSuccess()) {
                    if (loadMode == refreshMode) {
                        //刷新数据
                        swipeRefresh.setNoMore(false);
                        delegateAdapter.clear();
                        if (data.data.totalCount == 0) {
                            categoryAdapter.clearItems();
                            GoodsListEmptyAdapter emptyAdapter = new GoodsListEmptyAdapter(null);
                            BaseHttpBean bean = new BaseHttpBean();
                            emptyAdapter.setItem(bean);
                            delegateAdapter.addAdapter(emptyAdapter);
                            goodsRecycle.setAdapter(delegateAdapter);
                            loadRecommend();
                            hideLoading();
                            return;
                        }
                        categoryAdapter.clearItems();
                        categoryAdapter.addItems(data.data.records);
                        categoryAdapter.notifyDataSetChanged();
                        delegateAdapter.addAdapter(categoryAdapter);
                        goodsRecycle.setAdapter(delegateAdapter);
                    } else {
                        if (data.data.records.size() < 10) {
                            swipeRefresh.setNoMore(true);
                        }
                        categoryAdapter.addItems(data.data.records);
                    }
                    swipeRefresh.setLoadMore(false);
                    categoryAdapter.notifyDataSetChanged();
                    delegateAdapter.notifyDataSetChanged();
                    pageNo++;
                } else {
                    Toast.makeText(GoodsListActivity.this, data.message, Toast.LENGTH_SHORT).show();
                }
                hideLoading();
            }

            @Override
            public void handleError(BaseHttpBean response) {
                super.handleError(response);
                swipeRefresh.setLoadMore(false);
            }
        });
        request.addParam("tcate", id);
        request.addParam("page", pageNo);
        request.addParam("limit", 10);
        request.addParam("sf", sortField);
        request.addParam("st", sortOrder);
        request.addParam("q", queryText);
        addRequest(request);
    }

    /**
     * 根据商品ids来获取数据
     */
    void loadGoodsByIds(int goods_type, String ids) {
        JsonRequest request = createRequest("goods/query_ids.do", "", "", GoodsListBean.class, new CommonResponseListener<GoodsListBean>() {
            @Override
            public void onSuccess(GoodsListBean data) {
                LogUtils.log(TAG, "onResponse: GOODS_QUERY_IDS_DO" + new Gson().toJson(data));
                if (data.isSuccess()) {
                    if (loadMode == refreshMode) {
                        //刷新数据
                        swipeRefresh.setNoMore(false);
                        delegateAdapter.clear();
                        if (data.data.totalCount == 0) {
                            categoryAdapter.clearItems();
                            GoodsListEmptyAdapter emptyAdapter = new GoodsListEmptyAdapter(null);
                            BaseHttpBean bean = new BaseHttpBean();
                            emptyAdapter.setItem(bean);
                            delegateAdapter.addAdapter(emptyAdapter);
                            goodsRecycle.setAdapter(delegateAdapter);
                            loadRecommend();
                            hideLoading();
                            return;
                        }
                        categoryAdapter.clearItems();
                        categoryAdapter.addItems(data.data.records);
                        categoryAdapter.notifyDataSetChanged();
                        delegateAdapter.addAdapter(categoryAdapter);
                        goodsRecycle.setAdapter(delegateAdapter);
                    } else {
                        if (data.data.records.size() < 10) {
                            swipeRefresh.setNoMore(true);
                        }
                        categoryAdapter.addItems(data.data.records);
                    }
                    swipeRefresh.setLoadMore(false);
                    categoryAdapter.notifyDataSetChanged();
                    delegateAdapter.notifyDataSetChanged();
                    pageNo++;
                } else {
                    Toast.makeText(GoodsListActivity.this, data.message, Toast.LENGTH_SHORT).show();
                }
                hideLoading();
            }

            @Override
            public void handleError(BaseHttpBean response) {
                super.handleError(response);
                swipeRefresh.setLoadMore(false);
            }
        });
        request.addParam("type", goods_type);
        // A null id list is sent as an empty string rather than being left out.
        request.addParam("ids", ids == null ? "" : ids);
        request.addParam("page", pageNo);
        request.addParam("limit", 10);
        request.addParam("sf", sortField);
        request.addParam("st", sortOrder);
        request.addParam("q", queryText);
        addRequest(request);
    }

    /**
     * 加载仓库下的商品
     */
    void loadWarehouseGoods(int id) {
        JsonRequest request = createRequest("goods/query_warehouse.do", "", "", GoodsListBean.class, new CommonResponseListener<GoodsListBean>() {
            @Override
            public void onSuccess(GoodsListBean data) {
                LogUtils.log(TAG, "onResponse: " + new Gson().toJson(data));
                if (data.isSuccess()) {
                    if (loadMode == refreshMode) {
                        //刷新数据
                        swipeRefresh.setNoMore(false);
                        delegateAdapter.clear();
                        if (data.data.totalCount == 0) {
                            categoryAdapter.clearItems();
                            GoodsListEmptyAdapter emptyAdapter = new GoodsListEmptyAdapter(null);
                            BaseHttpBean bean = new BaseHttpBean();
                            emptyAdapter.setItem(bean);
                            delegateAdapter.addAdapter(emptyAdapter);
                            goodsRecycle.setAdapter(delegateAdapter);
                            loadRecommend();
                            hideLoading();
                            return;
                        }
                        categoryAdapter.clearItems();
                        categoryAdapter.addItems(data.data.records);
                        categoryAdapter.notifyDataSetChanged();
                        delegateAdapter.addAdapter(categoryAdapter);
                        goodsRecycle.setAdapter(delegateAdapter);
                    } else {
                        if (data.data.records.size() < 10) {
                            swipeRefresh.setNoMore(true);
                        }
                        categoryAdapter.addItems(data.data.records);
                    }
                    swipeRefresh.setLoadMore(false);
                    categoryAdapter.notifyDataSetChanged();
                    delegateAdapter.notifyDataSetChanged();
                    pageNo++;
                } else {
                    Toast.makeText(GoodsListActivity.this, data.message, Toast.LENGTH_SHORT).show();
                }
                hideLoading();
            }

            @Override
            public void handleError(BaseHttpBean response) {
                super.handleError(response);
                swipeRefresh.setLoadMore(false);
            }
        });
        request.addParam("warehouseid", id);
        request.addParam("page", pageNo);
        request.addParam("limit", 10);
        request.addParam("sf", sortField);
        request.addParam("st", sortOrder);
        request.addParam("q", queryText);
        addRequest(request);
        LogUtils.log(TAG, "loadWarehouseData: " + " id:====== " + id + ",page:=====" + pageNo + ",limit:====10,sf:======" + sortField + ",st:======" + sortOrder + ",q:====" + queryText);
    }

    /**
     * 根据传递来的列表类型来加载商品
     */
    void loadGoods() {
        if ("search".equals(listType)) {
            setTopTitle(searchDesc);
            loadSearchGoods(searchDesc);

        } else if ("cate".equals(listType)) {
            setTopTitle(categoryData.name);
            loadCategoryGoods(categoryData.id);

        } else if ("shop_car".equals(listType)) {
            setTopTitle(categoryData.name);
            loadWarehouseGoods(categoryData.id);

        } else {
            setTopTitle(categoryData.title);
            loadGoodsByIds(categoryData.goods_type, categoryData.ids);
        }
        loadConditions();
    }

    /**
     * Wires the three sort tabs. Each click resets pageNo to 1 in refresh mode, switches the other
     * tabs' icons off and reloads through loadGoods. Any drawer filter still held in queryText is
     * kept.
     */
    void bindSortListeners() {
        salesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sales tab cycles 0→1→2→1… Its first click sorts ascending (sortOrder 0) and
                // the next descending (sortOrder 1). priceSortState is reset so a later price
                // click starts ascending again.
                pageNo = 1;
                loadMode = refreshMode;
                sortField = 1;
                priceSortState = 0;
                allText.setTextColor(getResources().getColor(R.color.common_black_word));
                priceIcon.setImageResource(R.mipmap.ic_unselected2x);
                if (salesSortState == 0 || salesSortState == 2) {//升序
                    salesSortState = 1;
                    sortOrder = 0;
                    salesIcon.setImageResource(R.mipmap.ic_shengxu2x);
                } else if (salesSortState == 1) {
                    salesSortState = 2;
                    sortOrder = 1;
                    salesIcon.setImageResource(R.mipmap.ic_jiangxu2x);
                }
                loadGoods();
            }
        });
        allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The combined tab returns to the default sortField 0 and sortOrder -1 and clears
                // both direction states.
                pageNo = 1;
                loadMode = refreshMode;
                sortField = 0;
                sortOrder = -1;
                salesSortState = 0;
                priceSortState = 0;
                salesSortState = 0;
                allText.setTextColor(getResources().getColor(R.color.category_item_select));
                salesIcon.setImageResource(R.mipmap.ic_unselected2x);
                priceIcon.setImageResource(R.mipmap.ic_unselected2x);
                loadGoods();
            }
        });
        priceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The price tab mirrors the sales tab with sortField 2, cycling priceSortState
                // through 1 (ascending) and 2 (descending).
                pageNo = 1;
                loadMode = refreshMode;
                sortField = 2;
                salesSortState = 0;
                allText.setTextColor(getResources().getColor(R.color.common_black_word));
                salesIcon.setImageResource(R.mipmap.ic_unselected2x);
                if (priceSortState == 0 || priceSortState == 2) {//升序
                    priceSortState = 1;
                    sortOrder = 0;
                    priceIcon.setImageResource(R.mipmap.ic_shengxu2x);
                } else if (priceSortState == 1) {
                    priceSortState = 2;
                    sortOrder = 1;
                    priceIcon.setImageResource(R.mipmap.ic_jiangxu2x);
                }
                loadGoods();
            }
        });
    }

    /**
     * Fetches the brand, category, country, service and price options for the drawer. "keyword"
     * depends on sourceType: search sends searchDesc, type 2 sends categoryData.ids, and types 1
     * and 3 send categoryData.id as a string, e.g. id 15 gives "15". "type" is filled only for
     * type 2.
     */
    void loadConditions() {
        PostRequest postRequest = OkGo.post("http://api.shop.example:8080/app-webapp/goods/get_query_condi.do")
                .params("source", sourceType)
                .params("keyword", sourceType == 0 ? searchDesc : (sourceType == 2 ? categoryData.ids : categoryData.id + ""))
                .params("type", sourceType == 2 ? categoryData.goods_type + "" : "");
        postRequest.execute(new JsonCallback<CondiTionBean>() {

            @Override
            public void onSuccess(CondiTionBean condiTionBean) {
                // Each group's title adapter and item adapter receive the same list, so a group's
                // heading and its options come from one response. The price adapter gets the whole
                // data object.
                brandTitleAdapter.replaceItems(condiTionBean.data.brand);
                brandAdapter.replaceItems(condiTionBean.data.brand);
                cateTitleAdapter.replaceItems(condiTionBean.data.cate);
                cateAdapter.replaceItems(condiTionBean.data.cate);
                countryTitleAdapter.replaceItems(condiTionBean.data.country);
                countryAdapter.replaceItems(condiTionBean.data.country);
                serviceTitleAdapter.replaceItems(condiTionBean.data.service);
                serviceAdapter.replaceItems(condiTionBean.data.service);
                priceAdapter.setItem(condiTionBean.data);
            }
        });
    }

    /**
     * Builds the filter drawer. It has its own VirtualLayoutManager and DelegateAdapter, and this
     * local delegate is separate from the goods list's field. The method also wires the confirm,
     * reset and open buttons and the drawer listener.
     */
    void initDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.btn_ll);
        TextView okCondi = (TextView) findViewById(R.id.ok_condi);
        TextView refreshCondi = (TextView) findViewById(R.id.refresh_condi);
        RecyclerView filterRecycle = (RecyclerView) findViewById(R.id.goods_list_screen_recycle);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        filterRecycle.setLayoutManager(virtualLayoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        filterRecycle.setAdapter(delegateAdapter);
        // Each option group is a three-column grid with 36 px horizontal and 26 px vertical gaps.
        // Each group gets its own helper because a LayoutHelper belongs to one adapter.
        GridLayoutHelper threeLayoutHelper = new GridLayoutHelper(3);
        threeLayoutHelper.setWeights(new float[]{33.3f, 33.3f, 33.3f});
        threeLayoutHelper.setHGap(36);
        threeLayoutHelper.setVGap(26);
        GridLayoutHelper cateLayoutHelper = new GridLayoutHelper(3);
        cateLayoutHelper.setHGap(36);
        cateLayoutHelper.setVGap(26);
        cateLayoutHelper.setWeights(new float[]{33.3f, 33.3f, 33.3f});
        GridLayoutHelper countryLayoutHelper = new GridLayoutHelper(3);
        countryLayoutHelper.setWeights(new float[]{33.3f, 33.3f, 33.3f});
        countryLayoutHelper.setHGap(36);
        countryLayoutHelper.setVGap(26);
        GridLayoutHelper serviceLayoutHelper = new GridLayoutHelper(3);
        serviceLayoutHelper.setHGap(36);
        serviceLayoutHelper.setVGap(26);
        serviceLayoutHelper.setWeights(new float[]{33.3f, 33.3f, 33.3f});
        brandAdapter = new CondiTionItemBrandAdapter(threeLayoutHelper);
        cateAdapter = new CondiTionItemCateAdapter(cateLayoutHelper);
        countryAdapter = new CondiTionItemCountryAdapter(countryLayoutHelper);
        serviceAdapter = new CondiTionItemServiceAdapter(serviceLayoutHelper);
        brandTitleAdapter = new CondiTionItemBrandTitleAdapter(null);
        cateTitleAdapter = new CondiTionItemCateTitleAdapter(null);
        countryTitleAdapter = new CondiTionItemCountryTitleAdapter(null);
        serviceTitleAdapter = new CondiTionItemServiceTitleAdapter(null);
        priceAdapter = new CondiTionItemPricedapter(null);
        // The order of addAdapter calls sets the on-screen order: service, price, category, brand,
        // then country.
        delegateAdapter.addAdapter(serviceTitleAdapter);
        delegateAdapter.addAdapter(serviceAdapter);
        delegateAdapter.addAdapter(priceAdapter);
        delegateAdapter.addAdapter(cateTitleAdapter);
        delegateAdapter.addAdapter(cateAdapter);
        delegateAdapter.addAdapter(brandTitleAdapter);
        delegateAdapter.addAdapter(brandAdapter);
        delegateAdapter.addAdapter(countryTitleAdapter);
        delegateAdapter.addAdapter(countryAdapter);
        //设置监听器
        priceAdapter.setStartPriceListener(new CondiTionItemPricedapter.PriceStartListener() {
            @Override
            public void onPriceChanged(String startPrice) {
                GoodsListActivity.this.startPrice = startPrice;
            }
        });
        priceAdapter.setEndPriceListener(new CondiTionItemPricedapter.PriceEndListener() {
            @Override
            public void onPriceChanged(String endPrice) {
                GoodsListActivity.this.endPrice = endPrice;
            }
        });
        // Created once and reused. applyFilter overwrites the same six keys on every call, so no
        // stale keys survive.
        filterJson = new JSONObject();

        // Confirm only closes the drawer. Loading happens in onDrawerClosed, which runs
        // applyFilter.
        okCondi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawers();
            }
        });

        // Reset clears every option group, giving each a fresh all-false selection array of the
        // length refresh() reports and emptying its selected ids. It also blanks both prices. The
        // list is not reloaded until the drawer closes.
        refreshCondi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (brandAdapter.refresh() != null) {
                    boolean[] flags = new boolean[brandAdapter.refresh().length];
                    for (int i = 0; i < brandAdapter.refresh().length; i++) {
                        flags[i] = false;
                    }
                    brandAdapter.setSelected(flags);
                    brandAdapter.getSelectedIds().clear();
                    brandAdapter.notifyDataSetChanged();
                }

                if (serviceAdapter.refresh() != null) {
                    boolean[] flags = new boolean[serviceAdapter.refresh().length];
                    for (int i = 0; i < serviceAdapter.refresh().length; i++) {
                        flags[i] = false;
                    }
                    serviceAdapter.setSelectedFlags(flags);
                    serviceAdapter.getSelectedIds().clear();
                    serviceAdapter.notifyDataSetChanged();
                }

                if (cateAdapter.refresh() != null) {
                    boolean[] flags = new boolean[cateAdapter.refresh().length];
                    for (int i = 0; i < cateAdapter.refresh().length; i++) {
                        flags[i] = false;
                    }
                    cateAdapter.setSelected(flags);
                    cateAdapter.getSelectedIds().clear();
                    cateAdapter.notifyDataSetChanged();
                }

                if (countryAdapter.refresh() != null) {
                    boolean[] flags = new boolean[countryAdapter.refresh().length];
                    for (int i = 0; i < countryAdapter.refresh().length; i++) {
                        flags[i] = false;
                    }
                    countryAdapter.setSelected(flags);
                    countryAdapter.getSelectedIds().clear();
                    countryAdapter.notifyDataSetChanged();
                }
                startPrice = "";
                endPrice = "";
                // The price inputs are cleared through resetListener only when the price adapter
                // has items. This relies on setResetListener having been called beforehand.
                if (priceAdapter.getItems() != null) {
                    resetListener.onReset();
                }
            }
        });

        // The filter button opens the drawer from the right edge.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            //DrawerLayout的各个状态
            @Override
            public void onDrawerStateChanged(int i) {
                Log.i("drawer", "drawer的状态：" + i);
            }

            /**
             * 抽屉被拖动时调用
             * @param v  [0,1]拖动比例
             */
            @Override
            public void onDrawerSlide(View view, float v) {
                Log.i("drawer", v + "");
            }

            /**
             * 抽屉被打开时调用
             */
            @Override
            public void onDrawerOpened(View view) {
                // Making the open panel clickable lets it consume touches, so taps on it do not
                // reach the goods list underneath.
                view.setClickable(true);
                Log.i("drawer", "抽屉被完全打开了！");
            }

            /**
             * 抽屉被关闭时调用
             */
            @Override
            public void onDrawerClosed(View view) {
                // Every close re-queries page 1 with the current selections, whether the drawer is
                // closed by confirm, by a swipe or by back.
                applyFilter();
                Log.i("drawer", "抽屉被完全关闭了！");
            }
        });
    }

    /**
     * Holds the filter selections between applyFilter calls, keyed brand, cate, country, service,
     * startprice and endprice.
     */
    private JSONObject filterJson;

    /**
     * Invoked by the drawer's reset button so price input state can be cleared outside this
     * activity.
     */
    public interface OnResetListener {
        void onReset();
    }

    private OnResetListener resetListener;

    public void setResetListener(OnResetListener resetListener) {
        this.resetListener = resetListener;
    }

    /**
     * 开始根据筛选参数将产品加载出来
     */
    void applyFilter() {
        pageNo = 1;
        loadMode = refreshMode;
        filterJson.put("brand", brandAdapter.getSelectedIds());
        filterJson.put("cate", cateAdapter.getSelectedIds());
        filterJson.put("country", countryAdapter.getSelectedIds());
        filterJson.put("service", serviceAdapter.getSelectedIds());
        filterJson.put("startprice", startPrice);
        filterJson.put("endprice", endPrice);
        queryText = filterJson.toString();
        if ("search".equals(listType)) {
            setTopTitle(searchDesc);
            loadSearchGoods(searchDesc);

        } else if ("cate".equals(listType)) {
            setTopTitle(categoryData.name);
            loadCategoryGoods(categoryData.id);

        } else if ("shop_car".equals(listType)) {
            setTopTitle(categoryData.name);
            loadWarehouseGoods(categoryData.id);

        } else {
            setTopTitle(categoryData.title);
            loadGoodsByIds(categoryData.goods_type, categoryData.ids);
        }
        // Also reached from onDrawerClosed, so the drawer may already be closed by this point.
        drawerLayout.closeDrawer(Gravity.RIGHT);

    }

    /**
     * Assigned in initDrawer.
     */
    private DrawerLayout drawerLayout = null;

    /**
     * Back closes an open right drawer first and only leaves the screen when the drawer is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout != null) {
            //设置了drawerlayout的才执行
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                //如果侧滑面板打开了，就关闭
                drawerLayout.closeDrawers();
            } else {
                super.onBackPressed();
            }
        }
    }


    /**
     * 无数据页面下，加载推荐数据
     */
    public void loadRecommend() {
        OkGo.<RecommendBean>post("http://api.shop.example:8080/app-webapp/cart/recommend_goods.do")
        .execute(new JsonCallback<RecommendBean>() {
            @Override
            public void onSuccess(RecommendBean recommendBean) {
                //猜你喜欢
                GuessTitleAdapter guessTitleAdapter = new GuessTitleAdapter(null);
                guessTitleAdapter.setItem(recommendBean);
                delegateAdapter.addAdapter(guessTitleAdapter);
                //建议
                GridLayoutHelper layoutHelper = new GridLayoutHelper(2);
                layoutHelper.setWeights(new float[]{50f, 50f});
                RecommendAdapter recommendAdapter = new RecommendAdapter(layoutHelper);
                recommendAdapter.setItem(recommendBean.data);
                delegateAdapter.addAdapter(recommendAdapter);
                // The blocks are added after the empty placeholder, so the delegate must be told
                // its contents changed for them to appear.
                delegateAdapter.notifyDataSetChanged();
            }
        });
    }
}
