/*
 * Shows a paged grid of goods from a shop service that can be sorted with four tabs. The "from"
 * intent extra picks one of four requests: keyword search, home-page category and brand, full-cut
 * promotion, or category id. Every request parses a GoodsListResult with Gson and stores the list
 * in the shared data field, which GridViewAdapter reads on each call. Pull-down resets pages to 0
 * and reloads, pull-up increments pages and appends, and each sort tab clears the list, resets
 * pages, sets type and reloads. Tapping a cell opens the detail screen with that goods item's id.
 */
package com.garlaren.cnbuyers.category.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.base.BasicAdapter;
import com.garlaren.cnbuyers.base.ViewHolder;
import com.garlaren.cnbuyers.category.bean.GoodsBean;
import com.garlaren.cnbuyers.main.MainActivity;
import com.garlaren.cnbuyers.utils.ResourcesUtil;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;
import com.garlaren.cnbuyers.widget.pulltorefresh.PullToRefreshBase;
import com.garlaren.cnbuyers.widget.pulltorefresh.PullToRefreshBase.Mode;
import com.garlaren.cnbuyers.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.garlaren.cnbuyers.widget.pulltorefresh.PullToRefreshGridView;
import com.garlaren.cnbuyers.zzbean.GoodsListResult;
import com.garlaren.cnbuyers.zzbean.GoodsListResult.Goods;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;

public class CategoryCenterActivity extends BaseActivity
{
    public static final String TAG = "CategoryCenterActivity";

    /**
     * Intent extra key for the text shown as the middle edit hint in initView.
     */
    public static final String TAG_CATEGORY_SELECTED = "categorySelected";

    @ViewInject(R.id.gv_category_list)
    private PullToRefreshGridView mGvCategoryList;

    @ViewInject(R.id.tv_new)
    private TextView mTvNew;

    @ViewInject(R.id.iv_price)
    private TextView mTvPrice;

    @ViewInject(R.id.tv_sales)
    private TextView mTvSales;

    @ViewInject(R.id.tv_popular)
    private TextView mTvPopular;

    @ViewInject(R.id.ll_price)
    private LinearLayout ll_price;

    /**
     * Intent extra that picks the request method: "goodssearch", "firstpage", "fullcat", or
     * anything else (including null) for a plain category load.
     */
    private String from;

    private GridViewAdapter gridViewAdapter;

    @ViewInject(R.id.price_up)
    private ImageView price_up;

    @ViewInject(R.id.price_down)
    private ImageView price_down;

    @Override
    public void addViewIntoContent()
    {
        // The screen layout is inflated into mBaseContent from BaseActivity, and the shared header
        // is made visible with a back icon and a fixed title.
        View mainView = View.inflate(this, R.layout.activity_category_center, null);
        setMiddleEditTextVisibility(View.GONE);
        mHeadLayout.setVisibility(View.VISIBLE);
        setLeftDrawable(R.drawable.common_back);
        setTitle("商品列表");
        mBaseContent.addView(mainView);

        // Runs only after mainView is added, so the @ViewInject ids can be found; initView and
        // every request callback use those injected views.
        ViewUtils.inject(this);

        initView();

        // The first request uses the field defaults type 0 and pages 0, which match the "new" tab
        // that initView highlights.
        from = getIntent().getStringExtra("from");

        if ("goodssearch".equals(from))
        {
            clickSearchGoods(type, pages);
        }
        else if ("firstpage".equals(from))
        {
            loadDataForHomePage(type, pages);
        }
        else if ("fullcat".equals(from))
        {
            fullCut(type, pages);
            // Full-cut lists hide both price arrows, though the price tab stays clickable.
            price_up.setVisibility(View.GONE);
            price_down.setVisibility(View.GONE);
        }
        else
        {
            loadData(type, pages);
        }

        // Listeners are attached after the first request is sent, so pull refresh and item taps
        // work from the start.
        addListener();

    }

    public void initView()
    {
        // The progress dialog is closed again in every callback path of whichever request follows.
        showProgress("", true);
        String hint = getIntent().getStringExtra(TAG_CATEGORY_SELECTED);
        if (!TextUtils.isEmpty(hint))
        {
            setMiddleEditHint(hint);
        }
        // Highlights the "new" tab as the starting state, matching type 0.
        mTvNew.setTextColor(ResourcesUtil.getColor(R.color.blue_base));
        mTvNew.setBackgroundResource(R.drawable.common_white_grey_left_cornor_selected);
    }

    /**
     * Keyword search: cateId is fixed at "0" and keywords come from the intent, with the sort type
     * and zero-based page index sent as strings.
     */
    protected void clickSearchGoods(int type, int pages)
    {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("cateId", "0");
        params.addBodyParameter("type", type + "");
        params.addBodyParameter("pages", pages + "");
        System.out.println("从查找界面查找type=" + type + ",pages=" + pages);
        params.addBodyParameter("keywords", getIntent().getStringExtra("keywords"));
        http.send(HttpMethod.POST, "http://www.shop.example:8099/ShopService/goods/query.do", params, new RequestCallBack<String>()
        {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                Gson gson = new Gson();
                GoodsListResult result = gson.fromJson(responseInfo.result, GoodsListResult.class);
                // "500" and "400" are error codes. The current list is kept and redrawn, and the
                // server's desc text is shown in a toast.
                if (result.response.equals("500") || result.response.equals("400"))
                {
                    if (data != null)
                    {
                        setdata();
                    }
                    Toast.makeText(getApplicationContext(), result.desc, Toast.LENGTH_SHORT).show();
                    mGvCategoryList.onRefreshComplete();
                    closeProgress();
                }
                else
                {
                    if (result.response.equals("200"))
                    {
                        // Page 0 replaces the list. A later page is appended when a list exists
                        // and replaces it otherwise. For example, page 0 with 10 items and then
                        // page 1 with 10 items gives 20 cells.
                        if (pages == 0)
                        {
                            data = result.data;
                        }
                        else
                            if (pages != 0 && data != null)
                            {
                                data.addAll(result.data);
                            }
                            else
                            {
                                data = result.data;
                            }
                        // Unlike the other loaders, the adapter is refreshed here only for a "200"
                        // response.
                        setdata();
                    }

                    // Any other non-error code just ends the progress dialog and the pull
                    // indicator.
                    closeProgress();
                    mGvCategoryList.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg)
            {
                // A network failure leaves data and pages unchanged and only ends the loading
                // indicators.
                closeProgress();
                mGvCategoryList.onRefreshComplete();
            }
        });

    }

    /**
     * Shared by all loaders, the tab handlers, the item click listener and GridViewAdapter. It
     * stays null until the first "200" response, and is then replaced or extended in place.
     */
    private ArrayList<Goods> data;

    /**
     * Zero-based page index of the most recent request. Pull-up increments it, while pull-down and
     * every sort tab reset it to 0.
     */
    private int pages = 0;

    // sort order: 0 new, 1 sales, 2/3 price, 4 popular
    private int type = 0;

    /**
     * Counts price-tab taps; its parity chooses between type 3 and type 2.
     */
    private int priceScreen = 0;

    /**
     * Sort type of the last request that either stored data or cleared it on error. It starts at
     * -1, so it matches no type at first.
     */
    private int currentType = -1;

    private void loadData(int type, int pages)
    {
        // Plain category load: the category id comes from the "itemId" extra, and -1 is sent when
        // the extra is missing.
        int cateId = getIntent().getIntExtra("itemId", -1);
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        System.out.println("cateId:" + cateId);
        params.addBodyParameter("cateId", cateId + "");
        params.addBodyParameter("type", type + "");
        params.addBodyParameter("pages", pages + "");

        http.send(HttpMethod.POST, "http://www.shop.example:8099/ShopService/goods/query.do", params, new RequestCallBack<String>()
        {

            @Override
            public void onFailure(HttpException error, String msg)
            {
                closeProgress();
                mGvCategoryList.onRefreshComplete();
                System.out.println("商品分类的数据请求失败了");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {

                Gson gson = new Gson();
                GoodsListResult result = gson.fromJson(responseInfo.result, GoodsListResult.class);
                // On an error code the list is cleared only when the requested sort type differs
                // from currentType. For example, if data came from type 0 and the type-1 request
                // returns "400", the grid empties and currentType becomes 1. A later failing page
                // of type 1 then keeps the items already shown.
                if (result.response.equals("500") || result.response.equals("400"))
                {
                    if (data != null && currentType != type)
                    {
                        data.clear();
                        setdata();
                        currentType = type;
                    }
                    Toast.makeText(getApplicationContext(), result.desc, Toast.LENGTH_SHORT).show();
                    closeProgress();
                    mGvCategoryList.onRefreshComplete();
                }
                else
                {
                    if (result.response.equals("200"))
                    {
                        if (pages == 0)
                        {
                            data = result.data;
                        }
                        else
                            if (pages != 0 && data != null)
                            {
                                data.addAll(result.data);
                            }
                            else
                            {
                                data = result.data;
                            }
                        // currentType is recorded only when a "200" response stores data.
                        currentType = type;
                    }
                    // The adapter is refreshed for any non-error code, even when data did not
                    // change.
                    setdata();
                    closeProgress();
                    mGvCategoryList.onRefreshComplete();
                }

            }
        });
    }

    /**
     * Loads the goods of one full-cut promotion. Only fullCutId from the intent is sent; type and
     * pages are used only locally by the callback to decide between replacing and appending.
     */
    private void fullCut(int type, int pages)
    {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();

        params.addBodyParameter("fullCutId", getIntent().getStringExtra("fullCutId"));

        http.send(HttpMethod.POST, "http://www.shop.example:8099/ShopService/fullCut/query.do", params, new RequestCallBack<String>()
        {

            @Override
            public void onFailure(HttpException error, String msg)
            {
                closeProgress();
                mGvCategoryList.onRefreshComplete();
                System.out.println("商品分类的数据请求失败了");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                System.out.println("result:" + responseInfo.result);

                Gson gson = new Gson();
                GoodsListResult result = gson.fromJson(responseInfo.result, GoodsListResult.class);
                // Uses the same error and paging rules as loadData. In practice pages is always 0
                // here, because pull-up never reaches this method.
                if (result.response.equals("500") || result.response.equals("400"))
                {
                    if (data != null && currentType != type)
                    {
                        data.clear();
                        setdata();
                        currentType = type;
                    }
                    Toast.makeText(getApplicationContext(), result.desc, Toast.LENGTH_SHORT).show();
                    closeProgress();
                    mGvCategoryList.onRefreshComplete();
                }
                else
                {
                    if (result.response.equals("200"))
                    {
                        if (pages == 0)
                        {
                            data = result.data;
                        }
                        else
                            if (pages != 0 && data != null)
                            {
                                data.addAll(result.data);
                            }
                            else
                            {
                                data = result.data;
                            }
                        currentType = type;
                    }
                    setdata();
                    closeProgress();
                    mGvCategoryList.onRefreshComplete();
                }

            }
        });
    }

    /**
     * Home-page entry: reads "cateId" (not "itemId"), brand and keywords from the intent and posts
     * them with the sort type and page to the queryByCateId endpoint.
     */
    private void loadDataForHomePage(int type, int pages)
    {
        Intent intent = getIntent();
        int cateId = intent.getIntExtra("cateId", -1);
        String brand = intent.getStringExtra("brand");
        String keywords = intent.getStringExtra("keywords");

        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("cateId", cateId + "");
        params.addBodyParameter("brand", brand);
        params.addBodyParameter("keywords", keywords);
        params.addBodyParameter("type", type + "");
        params.addBodyParameter("pages", pages + "");
        System.out.println("brand:" + brand);
        http.send(HttpMethod.POST, "http://www.shop.example:8099/ShopService/goods/queryByCateId.do", params, new RequestCallBack<String>()
        {

            @Override
            public void onFailure(HttpException error, String msg)
            {
                closeProgress();
                mGvCategoryList.onRefreshComplete();
                System.out.println("商品分类的数据请求失败了");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                System.out.println("result:" + responseInfo.result);
                Gson gson = new Gson();
                GoodsListResult result = gson.fromJson(responseInfo.result, GoodsListResult.class);
                // Uses the same error, paging and currentType rules as loadData.
                if (result.response.equals("500") || result.response.equals("400"))
                {
                    if (data != null && currentType != type)
                    {
                        data.clear();
                        setdata();
                        currentType = type;
                    }
                    Toast.makeText(getApplicationContext(), result.desc, Toast.LENGTH_SHORT).show();
                    closeProgress();
                    mGvCategoryList.onRefreshComplete();
                }
                else
                {
                    if (result.response.equals("200"))
                    {
                        if (pages == 0)
                        {
                            data = result.data;
                        }
                        else
                            if (pages != 0 && data != null)
                            {
                                data.addAll(result.data);
                            }
                            else
                            {
                                data = result.data;
                            }
                        currentType = type;
                    }
                    setdata();
                    closeProgress();
                    mGvCategoryList.onRefreshComplete();
                }

            }
        });

    }

    /**
     * The first call creates the adapter and attaches it to the grid; later calls only notify it.
     * Because the adapter reads the data field directly, replacing the list reference also works
     * without a new adapter.
     */
    protected void setdata()
    {
        if (gridViewAdapter == null)
        {
            gridViewAdapter = new GridViewAdapter();
            mGvCategoryList.setAdapter(gridViewAdapter);
        }
        else
        {
            gridViewAdapter.notifyDataSetChanged();
        }

    }

    private void addListener()
    {
        // Cell positions index straight into data, so the clicked goods item's goodsId is passed
        // to the detail screen.
        mGvCategoryList.setOnItemClickListener(new OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent goodsDetailInfo = new Intent(CategoryCenterActivity.this, GoodsDetailInfoActivity.class);
                goodsDetailInfo.putExtra("goodsId", data.get(position).goodsId);
                startActivity(goodsDetailInfo);
            }
        });

        // Enables both pull-down (reload from page 0) and pull-up (next page).
        mGvCategoryList.setMode(Mode.BOTH);

        mGvCategoryList.setOnRefreshListener(new OnRefreshListener2<GridView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView)
            {
                // Resetting to page 0 makes the callback replace the list instead of appending to
                // it.
                pages = 0;
                showProgress("", true);
                if ("goodssearch".equals(from))
                {
                    clickSearchGoods(type, pages);
                }
                else if ("firstpage".equals(from))
                {
                    loadDataForHomePage(type, pages);

                }
                else if ("fullcat".equals(from))
                {
                    fullCut(type, pages);
                }
                else
                {
                    loadData(type, pages);
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView)
            {
                // Full-cut lists have no paging, so pull-up only ends the refresh animation.
                if ("fullcat".equals(from))
                {
                    mGvCategoryList.onRefreshComplete();
                }
                else
                {
                    // The page is advanced before the request, so the callback sees a non-zero
                    // page and appends.
                    pages++;
                    showProgress("", true);
                    if ("goodssearch".equals(from))
                    {
                        clickSearchGoods(type, pages);
                    }
                    else if ("firstpage".equals(from))
                    {
                        loadDataForHomePage(type, pages);
                    }
                    else
                    {
                        loadData(type, pages);
                    }
                }

            }
        });
    }

    @Override
    @SuppressLint("NewApi")
    @OnClick({
            R.id.left_image,
            R.id.right_image,
            R.id.tv_new,
            R.id.tv_sales,
            R.id.tv_price,
            R.id.iv_price,
            R.id.ll_price,
            R.id.tv_popular
    })
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.left_image:

                finish();

                break;
            case R.id.right_image:

                // Opens MainActivity with a "fromPage" extra naming this screen.
                Intent intent = new Intent(CategoryCenterActivity.this, MainActivity.class);
                intent.putExtra("fromPage", "CategoryCenterActivity");
                startActivity(intent);
                break;
            case R.id.tv_new:
                // new
                showProgress("", true);
                // Clearing all four tabs before selecting one keeps exactly one tab highlighted.
                clearState();
                selectState(mTvNew);

                // Emptying the list and redrawing right away removes the old sort order's cells
                // while the new request is pending.
                if (data != null)
                {
                    data.clear();
                    setdata();
                }

                pages = 0;
                type = 0;

                if ("goodssearch".equals(from))
                {
                    clickSearchGoods(type, pages);
                }
                else if ("firstpage".equals(from))
                {
                    loadDataForHomePage(type, pages);
                }
                else if ("fullcat".equals(from))
                {
                    fullCut(type, pages);
                }
                else
                {
                    loadData(type, pages);
                }
                break;
            case R.id.tv_sales:
                // sales
                showProgress("", true);
                clearState();
                selectState(mTvSales);

                if (data != null)
                {
                    data.clear();
                    setdata();
                }

                pages = 0;
                type = 1;

                if ("goodssearch".equals(from))
                {
                    clickSearchGoods(type, pages);
                }
                else if ("firstpage".equals(from))
                {
                    loadDataForHomePage(type, pages);
                }
                else if ("fullcat".equals(from))
                {
                    fullCut(type, pages);
                }
                else
                {
                    loadData(type, pages);
                }

                break;
            // The price text, price icon and price row all share this branch, so tapping any of
            // them toggles the price sort.
            case R.id.tv_price:
            case R.id.iv_price:
            case R.id.ll_price:
                // price, toggles between ascending and descending
                showProgress("", true);
                clearState();
                selectState(mTvPrice);

                if (data != null)
                {
                    data.clear();
                    setdata();
                }

                pages = 0;

                // An even tap count selects type 3 with the up arrow highlighted, and an odd count
                // selects type 2 with the down arrow highlighted. For example, the first tap
                // (count 0) gives type 3 and the second tap (count 1) gives type 2.
                if (priceScreen % 2 == 0)
                {
                    type = 3;
                    price_up.setBackgroundResource(R.drawable.selectup);
                    price_down.setBackgroundResource(R.drawable.hsdown);
                }
                else
                {
                    type = 2;

                    price_up.setBackgroundResource(R.drawable.hsup);
                    price_down.setBackgroundResource(R.drawable.selectdown);
                }

                // Incremented after choosing, so the next tap picks the other price direction.
                priceScreen++;

                if ("goodssearch".equals(from))
                {
                    clickSearchGoods(type, pages);
                }
                else if ("firstpage".equals(from))
                {
                    loadDataForHomePage(type, pages);
                }
                else if ("fullcat".equals(from))
                {
                    fullCut(type, pages);
                }
                else
                {
                    loadData(type, pages);
                }

                break;
            case R.id.tv_popular:
                // popular
                showProgress("", true);
                clearState();
                selectState(mTvPopular);

                if (data != null)
                {
                    data.clear();
                    setdata();
                }

                pages = 0;
                type = 4;

                if ("goodssearch".equals(from))
                {
                    clickSearchGoods(type, pages);
                }
                else if ("firstpage".equals(from))
                {
                    loadDataForHomePage(type, pages);
                }
                else if ("fullcat".equals(from))
                {
                    fullCut(type, pages);
                }
                else
                {
                    loadData(type, pages);
                }

                break;

            default:
                break;
        }
    }

    /**
     * Resets all four tabs to the deep grey text and an empty background.
     */
    private void clearState()
    {
        mTvNew.setTextColor(ResourcesUtil.getColor(R.color.grey_deep_font));
        mTvSales.setTextColor(ResourcesUtil.getColor(R.color.grey_deep_font));
        mTvPrice.setTextColor(ResourcesUtil.getColor(R.color.grey_deep_font));
        mTvPopular.setTextColor(ResourcesUtil.getColor(R.color.grey_deep_font));

        // A BitmapDrawable with no bitmap draws nothing, so one instance is shared as the blank
        // background of all four tabs.
        Drawable transparent = new BitmapDrawable();

        mTvNew.setBackgroundDrawable(transparent);
        mTvSales.setBackgroundDrawable(transparent);
        mTvPrice.setBackgroundDrawable(transparent);
        mTvPopular.setBackgroundDrawable(transparent);
    }

    /**
     * Gives the chosen tab the blue text. "New" gets the left-corner selected drawable, "popular"
     * the right-corner one, and the other tabs a flat light grey color.
     */
    private void selectState(TextView selectedView)
    {
        selectedView.setTextColor(ResourcesUtil.getColor(R.color.blue_base));
        if (mTvNew == selectedView)
        {
            selectedView.setBackgroundDrawable(ResourcesUtil
                    .getDrawable(R.drawable.common_white_grey_left_cornor_selected));
        }
        else
            if (mTvPopular == selectedView)
            {
                selectedView.setBackgroundDrawable(ResourcesUtil
                        .getDrawable(R.drawable.common_white_grey_right_cornor_selected));
            }
            else
            {
                selectedView.setBackgroundColor(ResourcesUtil.getColor(R.color.grey_light_font_solid));
            }
    }

    /**
     * Adapter over GoodsBean lists that inflates the big-picture item layout through
     * ViewHolder.get and returns it without binding any fields.
     */
    class ContentGoodsBigPictureAdapter extends BasicAdapter<ArrayList<GoodsBean>>
    {

        public ContentGoodsBigPictureAdapter(Context context, ArrayList<GoodsBean> list)
        {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder = ViewHolder.get(context, convertView, parent,
                    R.layout.item_category_goods_big_picture, position);

            return holder.getConvertView();
        }

    }

    /**
     * Reads the activity's data field on every call, so it always reflects the latest replace,
     * append or clear.
     */
    private class GridViewAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {

            // A null list counts as zero cells, so the grid stays empty before the first
            // successful response.
            return (data != null) ? data.size() : 0;
        }

        @Override
        public Object getItem(int position)
        {
            return data.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {

            ViewHodler hodler;

            // Lookups run once per inflated cell and are cached in the tag; recycled cells reuse
            // the holder through getTag.
            if (convertView == null)
            {
                convertView = View.inflate(CategoryCenterActivity.this, R.layout.item_category_goods_big_picture, null);
                hodler = new ViewHodler();
                hodler.iv_goods_img = (ImageView) convertView.findViewById(R.id.iv_goods_img);
                hodler.iv_stock_img = (ImageView) convertView.findViewById(R.id.iv_stock_img);
                hodler.tv_goods_desc = (TextView) convertView.findViewById(R.id.tv_goods_desc);
                hodler.tv_goods_price = (TextView) convertView.findViewById(R.id.tv_goods_price);
                hodler.tv_goods_quantity = (TextView) convertView.findViewById(R.id.tv_goods_quantity);
                
                hodler.rl_full_cut = (RelativeLayout) convertView.findViewById(R.id.rl_full_cut);
                hodler.full_cut_number = (TextView) convertView.findViewById(R.id.full_cut_number);
                hodler.full_cut_amount = (TextView) convertView.findViewById(R.id.full_cut_amount);

                convertView.setTag(hodler);
            }
            else
            {
                hodler = (ViewHodler) convertView.getTag();
            }

            Goods goodBean = data.get(position);

            hodler.tv_goods_desc.setText(goodBean.goodsName);
            // The price is prefixed with a currency sign and a colon, and the sales line joins the
            // count and the unit with no space.
            hodler.tv_goods_price.setText("￥:" + goodBean.price);
            hodler.tv_goods_quantity.setText("已售:" + goodBean.sales + goodBean.unit);

            // A new BitmapUtils is created for each bind. The image URL is the shop host with the
            // item's defaultImage path appended.
            BitmapUtils utils = new BitmapUtils(getApplicationContext());
            utils.display(hodler.iv_goods_img, "http://www.shop.example/" + goodBean.defaultImage);

            // The out-of-stock badge is shown only when the first spec's stock is 0. It is hidden
            // when there are no specs, because recycled cells keep the visibility from their last
            // use.
            if (goodBean.goodsSpecs != null && goodBean.goodsSpecs.size() > 0)
            {
                if (goodBean.goodsSpecs.get(0).stock == 0)
                {
                    hodler.iv_stock_img.setVisibility(View.VISIBLE);
                }
                else
                {
                    hodler.iv_stock_img.setVisibility(View.GONE);
                }
            }
            else
            {
                hodler.iv_stock_img.setVisibility(View.GONE);
            }
            
            // The promotion row starts hidden and is shown only for a non-zero status. Type 1
            // shows an amount threshold in yuan and type 2 a piece-count threshold, each followed
            // by the cut amount.
            hodler.rl_full_cut.setVisibility(View.GONE);
            if(goodBean.fullCut.status == 0){
            	hodler.rl_full_cut.setVisibility(View.GONE);
            }else{
            	hodler.rl_full_cut.setVisibility(View.VISIBLE);
            	switch (goodBean.fullCut.type) {
            	case 1:
					hodler.full_cut_number.setText("满"+goodBean.fullCut.min_amount+"元");
					hodler.full_cut_amount.setText("减"+goodBean.fullCut.cut_amount);
					break;
            	case 2:
            		hodler.full_cut_number.setText("满"+goodBean.fullCut.min_num+"件");
					hodler.full_cut_amount.setText("减"+goodBean.fullCut.cut_amount);
					break;

				default:
					break;
				}
            }

            return convertView;
        }

        /**
         * Caches one cell's child views so getView skips findViewById when a cell is recycled.
         */
        class ViewHodler
        {
            private ImageView iv_goods_img; // 商品图片

            private TextView tv_goods_desc; // 描述

            private TextView tv_goods_price; // 价格

            private TextView tv_goods_quantity; // 交易量

            private ImageView iv_stock_img; // 无库存图片

            /**
             * Promotion row and its two texts: the threshold text and the cut-amount text.
             */
            private RelativeLayout rl_full_cut;
            private TextView full_cut_number;
            private TextView full_cut_amount;
        }
    }





}
