/*
 * Lists the orders of the buyer whose userId is kept in shared preferences, filtered to one of
 * four states (to pay, to ship, to receive, to comment), chosen first by an int intent extra and
 * then by four tab views. getDataFromNet posts buyerId, page and type to the order service, and
 * its callback fills or extends indentList; setData then rebuilds groupList (order numbers) and
 * childList (goods per order number) for OrderStateAdapter. The adapter shows one expanded group
 * per order and one child row per goods item. The last row of each order carries action buttons
 * picked by mOrderState, and their handlers reuse the same three lists by group position.
 */
package com.garlaren.cnbuyers.mine.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.cart.activity.SettlementConfirmActivity;
import com.garlaren.cnbuyers.category.activity.GoodsDetailInfoActivity;
import com.garlaren.cnbuyers.dialog.CNBDialog;
import com.garlaren.cnbuyers.main.MainActivity;
import com.garlaren.cnbuyers.returngoods.ReturnGoodsFirstActivity;
import com.garlaren.cnbuyers.utils.NetUtils;
import com.garlaren.cnbuyers.utils.PopupUtils;
import com.garlaren.cnbuyers.utils.ResourcesUtil;
import com.garlaren.cnbuyers.utils.SharedPreferencesUtil;
import com.garlaren.cnbuyers.utils.ToastUtil;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;
import com.garlaren.cnbuyers.widget.pulltorefresh.PullToRefreshBase;
import com.garlaren.cnbuyers.widget.pulltorefresh.PullToRefreshExpandableListView;
import com.garlaren.cnbuyers.zzbean.GoodsListResult;
import com.garlaren.cnbuyers.zzbean.IntentCategoryResult;
import com.garlaren.cnbuyers.zzbean.IsSoldOut;
import com.garlaren.cnbuyers.zzbean.OrderCateGoryGoodsItem;
import com.garlaren.cnbuyers.zzbean.ResponseResult;
import com.garlaren.cnbuyers.zzbean.SendDetails;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 订单状态界面
 */
public class MineOrderCategoryActivity extends BaseActivity {

    /**
     * 订单为待付款状态
     */
    public static final int ORDER_UNPAY = 0;

    /**
     * 订单为待发货状态
     */
    public static final int ORDER_UNDELIVERY = 1;

    /**
     * 订单为待收货状态
     */
    public static final int ORDER_UNRECEIVE = 2;

    /**
     * 订单为待评论状态
     */
    public static final int ORDER_UNCOMMENT = 3;

    /**
     * Value the state extra takes when it is absent, since addViewIntoContent reads it with
     * getIntExtra and -1 as default; loadData then only logs to stderr and sends no request.
     */
    public static final int ORDER_ERROR_STATE = -1;

    /**
     * Intent extra key holding one of the ORDER_* constants; it picks the tab that is highlighted
     * and loaded first.
     */
    public static final String ORDER_STATE_TAG = "orderState";

    /**
     * The four tab views are injected by ViewUtils.inject, so they stay null until
     * addViewIntoContent has added the inflated layout and called inject.
     */
    @ViewInject(R.id.tv_unpay)
    private TextView mTvUnPay;

    @ViewInject(R.id.tv_unsend)
    private TextView mTvUnSend;

    @ViewInject(R.id.tv_unreceive)
    private TextView mTvUnReceive;

    @ViewInject(R.id.tv_uncomment)
    private TextView mTvUnComment;

    /**
     * Pull-to-refresh wrapper in both directions; its inner ExpandableListView gets the adapter
     * and the child click listener.
     */
    @ViewInject(R.id.lv_order_list)
    private PullToRefreshExpandableListView mLvOrderList;

    /**
     * Created lazily by the first setData call; later calls only notify it, and the request
     * callbacks check for null because a failure can arrive before any data was set.
     */
    private OrderStateAdapter mOrderStateAdapter;

    /**
     * Current tab as an ORDER_* constant; getChildView reads it on every bind to decide which
     * action buttons show, so it must change together with type.
     */
    private int mOrderState = 0;

    /**
     * Inner list view, held so getGroupView can expand each group; it is assigned in setData at
     * the moment the adapter is attached.
     */
    private ExpandableListView mView;

    /**
     * Zero-based page index of the last request; pull-up adds one, while pull-down and every tab
     * click reset it to 0.
     */
    private int pages = 0;

    /**
     * Server query type, one higher than mOrderState: state 0 (to pay) sends type 1, and state 3
     * (to comment) sends type 4. It stays -1 until loadData or a tab click sets it.
     */
    private int type = -1;

    /**
     * Set from the "fromconfrim" extra; when true, both the back key and the title's left button
     * also open MainActivity with the "nopayfromcategory" marker.
     */
    private boolean booleanExtra;

    private String from;

    /**
     * Group position of the order whose comment button was tapped last; -1 until then.
     */
    private int clickGroupItem = -1;

    @Override
    public void addViewIntoContent() {
        // The layout is added to mBaseContent before ViewUtils.inject runs, so the injected fields
        // can be found; addListener and loadData need them, so that order of calls matters.
        View mainView = View.inflate(this, R.layout.activity_mine_category_order, null);

        mHeadLayout.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        // Every extra is read before loadData, because loadData switches on mOrderState to pick
        // the tab and the query type.
        mOrderState = intent.getIntExtra(ORDER_STATE_TAG, -1);
        from = intent.getStringExtra("from");
        booleanExtra = intent.getBooleanExtra("fromconfrim", false);

        setTitle(R.string.mine_order);
        setLeftDrawable(R.drawable.back_selector);
        mBaseContent.addView(mainView);

        ViewUtils.inject(this);
        bitmapUtils = new BitmapUtils(this);
        addListener();
        loadData();
        // Replaces the left button's listener after the base setup, so when booleanExtra is true
        // the tap opens MainActivity instead of calling finish.
        if (booleanExtra) {
            overWriteLeftImage();
        }

    }

    /**
     * Points the title's left button at MainActivity with the "nopayfromcategory" marker; the same
     * Intent is built in onKeyDown for the hardware back key.
     */
    private void overWriteLeftImage() {
        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(MineOrderCategoryActivity.this, MainActivity.class);
                intent.putExtra("fromPage", "nopayfromcategory");
                startActivity(intent);

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, and only when booleanExtra is true, MainActivity is started first; the call
        // still falls through to super, so the default back handling runs as well.
        if (keyCode == KeyEvent.KEYCODE_BACK && booleanExtra) {


            Intent intent = new Intent(MineOrderCategoryActivity.this, MainActivity.class);
            intent.putExtra("fromPage", "nopayfromcategory");
            startActivity(intent);

        }

        return super.onKeyDown(keyCode, event);
    }

    private void addListener() {
        // BOTH mode enables pull-down (reload page 0) and pull-up (next page); both handlers pass
        // the current type field, so paging stays on the selected tab.
        mLvOrderList.setMode(PullToRefreshBase.Mode.BOTH);
        mLvOrderList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> expandableListViewPullToRefreshBase) {
                //下拉刷新,恢复为第一页
                pages = 0;
                // Pull-down refresh starts again from page 0; the success callback clears
                // indentList before adding the results.
                getDataFromNet(pages, type);
                // onRefreshComplete runs right after the request is queued, not when the reply
                // arrives; the request callbacks call it again when they finish.
                mLvOrderList.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> expandableListViewPullToRefreshBase) {
                // Advances to the next page; a successful reply with pages not 0 appends to
                // indentList rather than replacing it.
                pages += 1;
                getDataFromNet(pages, type);
                mLvOrderList.onRefreshComplete();
            }
        });

        ExpandableListView expandableListView = mLvOrderList.getRefreshableView();
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // groupPosition indexes indentList directly, which holds because setData builds
                // groupList in the same order as indentList.
                final int gosId = indentList.get(groupPosition).orderGoods.get(childPosition).goodsId;
                // Asks the server whether the goods are still listed before opening the detail
                // page; a failed query does nothing at all.
                NetUtils.queryGoods(gosId, new NetUtils.OnNetListener<IsSoldOut>() {
                    @Override
                    public void onSuccess(IsSoldOut info) {

                        // An ifShow of "1" opens GoodsDetailInfoActivity with the goods id; any
                        // other value only shows a toast.
                        if (info.data.ifShow.equals("1")) {

                            Intent goodsDetailInfo = new Intent(MineOrderCategoryActivity.this, GoodsDetailInfoActivity.class);
                            goodsDetailInfo.putExtra("goodsId", gosId);
                            startActivity(goodsDetailInfo);
                        } else {
                            ToastUtil.showToast(MineOrderCategoryActivity.this, "您的商品已经下架", 0);
                        }

                    }

                    @Override
                    public void onFailed(HttpException e, String s) {

                    }
                });


                // Returning false lets the list run its default child click handling after this
                // listener.
                return false;
            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 comes only from the comment button, which is shown only on the
        // to-comment tab, so reloading page 0 of type 4 refreshes the tab that was open when the
        // comment screen was started.
        if (resultCode == 100 && requestCode == 100) {
            //当从订单评论界面返回的时候，刷新订单界面
            getDataFromNet(0, 4);

        }

    }

    /**
     * Highlights the tab for mOrderState, sets type to mOrderState + 1 and loads page 0. The
     * progress indicator is shown before the switch, so it is shown for ORDER_ERROR_STATE too.
     */
    public void loadData() {
        showProgress("MineOrderCategoryActivity", true);
        switch (mOrderState) {
            case ORDER_UNPAY:
                mTvUnPay.setTextColor(ResourcesUtil.getColor(R.color.blue_base));
                mTvUnPay.setBackgroundResource(R.drawable.common_white_grey_left_cornor_selected);
                type = 1;
                getDataFromNet(0, type);
                break;
            case ORDER_UNDELIVERY:
                mTvUnSend.setTextColor(ResourcesUtil.getColor(R.color.blue_base));
                mTvUnSend.setBackgroundResource(R.drawable.common_white_grey_bg_selected);
                type = 2;
                getDataFromNet(0, type);

                break;
            case ORDER_UNRECEIVE:
                mTvUnReceive.setTextColor(ResourcesUtil.getColor(R.color.blue_base));
                mTvUnReceive.setBackgroundResource(R.drawable.common_white_grey_bg_selected);
                type = 3;
                getDataFromNet(0, type);
                break;
            case ORDER_UNCOMMENT:
                mTvUnComment.setTextColor(ResourcesUtil.getColor(R.color.blue_base));
                mTvUnComment.setBackgroundResource(R.drawable.common_white_grey_right_cornor_selected);
                type = 4;
                getDataFromNet(0, type);
                break;
            case ORDER_ERROR_STATE:
                System.err.println("Dont get order_state");
                break;
        }
    }


    private BitmapUtils bitmapUtils;

    /**
     * Rebuilds the adapter's data from indentList: groupList gets each orderSn in list order, and
     * childList maps that orderSn to the order's own orderGoods list, with no copy. If two orders
     * share an orderSn, both groups map to the goods of the later one.
     */
    protected void setData() {

        // groupList is created at its declaration, so both collections are emptied before the
        // rebuild.
        if (groupList != null) {
            groupList.clear();
            childList.clear();
        }

        for (int i = 0; i < indentList.size(); i++) {
            groupList.add(indentList.get(i).orderSn);
        }

        for (int j = 0; j < indentList.size(); j++) {
            ArrayList<OrderCateGoryGoodsItem> orderCategoryChildInfos = new ArrayList<>();
            orderCategoryChildInfos = indentList.get(j).orderGoods;

            childList.put(groupList.get(j), orderCategoryChildInfos);

        }

        // The first call attaches the adapter and removes the default group indicator; later calls
        // only notify, because the adapter reads groupList and childList live.
        if (mOrderStateAdapter == null) {
            mOrderStateAdapter = new OrderStateAdapter();
            mView = mLvOrderList.getRefreshableView();
            mView.setGroupIndicator(null);
            mView.setAdapter(mOrderStateAdapter);
        } else {
            mOrderStateAdapter.notifyDataSetChanged();

        }

    }

    /**
     * Resets all four tabs to grey text and an empty BitmapDrawable background; each tab click
     * calls it before highlighting its own tab, so only one tab stands out.
     */
    private void clearState() {
        mTvUnPay.setTextColor(ResourcesUtil.getColor(R.color.grey_deep_font));
        mTvUnSend.setTextColor(ResourcesUtil.getColor(R.color.grey_deep_font));
        mTvUnReceive.setTextColor(ResourcesUtil.getColor(R.color.grey_deep_font));
        mTvUnComment.setTextColor(ResourcesUtil.getColor(R.color.grey_deep_font));

        Drawable drawable = new BitmapDrawable();
        mTvUnPay.setBackgroundDrawable(drawable);
        mTvUnSend.setBackgroundDrawable(drawable);
        mTvUnReceive.setBackgroundDrawable(drawable);
        mTvUnComment.setBackgroundDrawable(drawable);
    }

    private String buyerId = null;

    /**
     * The pages and type parameters shadow the fields, and the callbacks capture these final
     * copies. A reply is therefore judged against the type it was requested for, even if the user
     * switched tabs since then. All three body values are sent as strings.
     */
    private void getDataFromNet(final int pages, final int type) {

        // The buyer id is read again on every request, so a changed stored userId is used on the
        // next load.
        buyerId = SharedPreferencesUtil.getInstance(getApplicationContext()).getString("userId", "");

        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();

        params.addBodyParameter("buyerId", buyerId);
        params.addBodyParameter("pages", pages + "");
        params.addBodyParameter("type", type + "");

        http.send(HttpRequest.HttpMethod.POST, "http://shop.example:8099/ShopService/order/queryByStore.do", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // On failure the shown data is cleared only when the request was for another type
                // than currentType; a failed page on the same tab keeps the rows already loaded.
                if (currentType != type) {
                    if (indentList != null) {
                        indentList.clear();
                    }
                    childList.clear();
                    groupList.clear();
                    if (mOrderStateAdapter != null) {
                        mOrderStateAdapter.notifyDataSetChanged();
                    }
                }
                // currentType records the type this reply was for, so the next reply can tell
                // whether the tab changed.
                currentType = type;
                closeProgress();
                mLvOrderList.onRefreshComplete();
                Toast.makeText(getApplicationContext(), "取得订单失败", Toast.LENGTH_SHORT).show();
                System.out.println(e.getExceptionCode());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                mLvOrderList.onRefreshComplete();
                closeProgress();

                Gson gson = new Gson();
                // The reply is parsed as IntentCategoryResult; a response of "200" means success,
                // and desc holds the message shown otherwise.
                IntentCategoryResult result = gson.fromJson(responseInfo.result, IntentCategoryResult.class);

                String response = result.response;

                if (response.equals("200")) {
                    // Page 0 replaces the contents of indentList and any later page appends to it;
                    // both paths create the list if it is still null. Example: type 2 at page 0
                    // returns 10 orders and page 1 returns 5, so indentList holds 15 and setData
                    // shows 15 groups.
                    if (pages == 0 && indentList == null) {
                        indentList = new ArrayList<IntentCategoryResult.IndentGroup>();
                        indentList.addAll(result.data);
                    } else if (pages == 0 && indentList != null) {
                        indentList.clear();
                        indentList.addAll(result.data);
                    } else if (pages != 0 && indentList == null) {
                        indentList = new ArrayList<IntentCategoryResult.IndentGroup>();
                        indentList.addAll(result.data);
                    } else {
                        indentList.addAll(result.data);
                    }


                    setData();
                    currentType = type;

                } else {
                    // A non-"200" reply for a new type clears everything the adapter shows. For
                    // the same type it clears groupList and childList only when pages is 0, so a
                    // failed later page keeps the rows already loaded.
                    if (currentType != type) {
                        if (indentList != null) {
                            indentList.clear();
                        }
                        if (childList != null) {
                            childList.clear();
                            groupList.clear();
                            if (mOrderStateAdapter != null) {
                                mOrderStateAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        if (pages == 0) {
                            childList.clear();
                            groupList.clear();
                            if (mOrderStateAdapter != null) {
                                mOrderStateAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // The server's desc text is shown for every non-"200" reply.
                    Toast.makeText(getApplicationContext(), result.desc, Toast.LENGTH_SHORT).show();
                    currentType = type;

                }

            }
        });


    }

    /**
     * Order numbers, one per group, in the same order as indentList; the adapter and every button
     * handler index it by groupPosition.
     */
    private ArrayList<String> groupList = new ArrayList<String>();

    /**
     * Goods per order number; getChildrenCount treats a missing key as zero children.
     */
    private HashMap<String, ArrayList<OrderCateGoryGoodsItem>> childList = new HashMap<String, ArrayList<OrderCateGoryGoodsItem>>();

    /**
     * Orders from the server, null until the first successful reply. The button handlers use
     * groupPosition on it for orderId, mftno, invoiceNo and status, so it must stay aligned with
     * groupList.
     */
    private ArrayList<IntentCategoryResult.IndentGroup> indentList;

    /**
     * Type of the data now held in the lists, or -1 before any reply; the request callbacks
     * compare it with their own type.
     */
    private int currentType = -1;


    @Override
    @OnClick({2131427475, 2131427732, 2131427539, 2131427540, 2131427541, 2131427542})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.left_image:
                finish();
                break;


            // Each tab branch does the same steps: show progress, reset all tabs, highlight this
            // one, reset paging to page 0, set both type and mOrderState, then load. mOrderState
            // must change here too, or rows would keep the buttons of the previous tab.
            case R.id.tv_unpay:
                showProgress("MineOrderCategoryActivity", true);
                clearState();
                mTvUnPay.setTextColor(ResourcesUtil.getColor(R.color.blue_base));
                mTvUnPay.setBackgroundDrawable(ResourcesUtil.getDrawable(R.drawable.common_white_grey_left_cornor_selected));
                pages = 0;
                type = 1;
                mOrderState = ORDER_UNPAY;
                //查询传递type 1 待付款 2待发货 3待收货 4 待评价
                getDataFromNet(pages, type);
                break;

            case R.id.tv_unsend:
                showProgress("MineOrderCategoryActivity", true);
                clearState();
                mTvUnSend.setTextColor(ResourcesUtil.getColor(R.color.blue_base));
                mTvUnSend.setBackgroundDrawable(ResourcesUtil.getDrawable(R.drawable.common_white_grey_bg_selected));
                pages = 0;
                type = 2;
                mOrderState = ORDER_UNDELIVERY;
                //查询传递type 1 待付款 2待发货 3待收货 4 待评价
                getDataFromNet(pages, type);
                break;

            case R.id.tv_unreceive:
                showProgress("MineOrderCategoryActivity", true);
                clearState();
                mTvUnReceive.setTextColor(ResourcesUtil.getColor(R.color.blue_base));
                mTvUnReceive.setBackgroundDrawable(ResourcesUtil.getDrawable(R.drawable.common_white_grey_bg_selected));
                pages = 0;
                type = 3;
                mOrderState = ORDER_UNRECEIVE;
                //查询传递type 1 待付款 2待发货 3待收货 4 待评价
                getDataFromNet(pages, type);
                break;

            case R.id.tv_uncomment:
                showProgress("MineOrderCategoryActivity", true);
                clearState();
                mTvUnComment.setTextColor(ResourcesUtil.getColor(R.color.blue_base));
                mTvUnComment.setBackgroundDrawable(ResourcesUtil.getDrawable(R.drawable.common_white_grey_right_cornor_selected));
                pages = 0;
                type = 4;
                mOrderState = ORDER_UNCOMMENT;
                //查询传递type 1 待付款 2待发货 3待收货 4 待评价
                getDataFromNet(pages, type);
                break;
        }
    }


    /**
     * Caches the views of a group row in the row's tag, so recycled rows skip findViewById.
     */
    class GroupViewHolder {
        CheckBox checkBox;
        TextView textView;
    }

    /**
     * Caches the views of a goods row, including every action button; getChildView sets each
     * button's visibility on every bind, because a recycled row may come from another tab.
     */
    class ChildViewHolder {
        TextView tv_order_no;
        ImageView iv_goods_img;
        TextView tv_goods_desc;
        TextView tv_goods_amount;
        TextView tv_goods_price;
        TextView tv_order_express_detail;
        TextView tv_order_check;
        TextView tv_order_settle;
        TextView tv_order_abort;
        TextView tv_comment;
        TextView tv_order_return;
        TextView tv_sureaccepet;
        TextView tv_order_check_wuliu;//查看物流
        LinearLayout ll_indent_operation;
    }

    /**
     * Adapter over groupList and childList; group and child ids are their positions, and
     * hasStableIds returns true.
     */
    class OrderStateAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return groupList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Looks the goods up by order number; a missing map entry gives zero children rather
            // than an exception.
            ArrayList<OrderCateGoryGoodsItem> orderCategoryChildInfos = null;
            String groupItemDate = groupList.get(groupPosition);
            orderCategoryChildInfos = childList.get(groupItemDate);
            if (orderCategoryChildInfos == null) {
                return 0;
            }
            return orderCategoryChildInfos.size();
        }

        @Override
        public Object getGroup(int i) {
            return groupList.get(i);
        }

        /**
         * Unlike getChildrenCount, this lookup has no null check, so the order number must be
         * present in childList.
         */
        @Override
        public Object getChild(int i, int j) {
            ArrayList<OrderCateGoryGoodsItem> orderCategoryChildInfos = null;
            orderCategoryChildInfos = childList.get(groupList.get(i));
            return orderCategoryChildInfos.get(j);
        }

        @Override
        public long getGroupId(int i) {
            return i;
        }

        @Override
        public long getChildId(int i, int j) {
            return j;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View groupView, ViewGroup parent) {
            GroupViewHolder groupViewHolder = null;
            if (groupView == null) {
                groupViewHolder = new GroupViewHolder();
                groupView = View.inflate(MineOrderCategoryActivity.this, R.layout.item_order_center, null);
                groupViewHolder.checkBox = (CheckBox) groupView.findViewById(R.id.select_one_depot);
                groupViewHolder.textView = (TextView) groupView.findViewById(R.id.tv_goods_depot);
                groupView.setTag(groupViewHolder);
            } else {
                groupViewHolder = (GroupViewHolder) groupView.getTag();
            }
            groupViewHolder.textView.setText("订单号:" + groupList.get(groupPosition));
            // Expands the group each time it is bound, which keeps every order open; the list has
            // no group indicator, so orders are never shown collapsed.
            mView.expandGroup(groupPosition);

            return groupView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View childView, ViewGroup parent) {
            ChildViewHolder childViewHolder;
            if (childView == null) {
                childViewHolder = new ChildViewHolder();
                childView = View.inflate(MineOrderCategoryActivity.this, R.layout.item_order_goods_info, null);
                childViewHolder.tv_order_no = (TextView) childView.findViewById(R.id.tv_order_no);
                childViewHolder.iv_goods_img = (ImageView) childView.findViewById(R.id.iv_goods_img);
                childViewHolder.tv_goods_desc = (TextView) childView.findViewById(R.id.tv_goods_desc);
                childViewHolder.tv_goods_amount = (TextView) childView.findViewById(R.id.tv_goods_amount);
                childViewHolder.tv_goods_price = (TextView) childView.findViewById(R.id.tv_goods_price);
                childViewHolder.tv_order_express_detail = (TextView) childView.findViewById(R.id.tv_order_express_detail);
                childViewHolder.tv_order_check = (TextView) childView.findViewById(R.id.tv_order_check);
                childViewHolder.tv_order_settle = (TextView) childView.findViewById(R.id.tv_order_settle);
                childViewHolder.tv_order_abort = (TextView) childView.findViewById(R.id.tv_order_abort);
                childViewHolder.tv_comment = (TextView) childView.findViewById(R.id.tv_comment);
                childViewHolder.tv_order_return = (TextView) childView.findViewById(R.id.tv_order_return);
                childViewHolder.tv_sureaccepet = (TextView) childView.findViewById(R.id.tv_sureaccepet);
                childViewHolder.tv_order_check_wuliu = (TextView) childView.findViewById(R.id.tv_order_check_wuliu);
                childViewHolder.ll_indent_operation = (LinearLayout) childView.findViewById(R.id.ll_indent_operation);
                childView.setTag(childViewHolder);
            } else {
                childViewHolder = (ChildViewHolder) childView.getTag();
            }
            // Each field is read through the order number for this group and the child index;
            // price is turned into text by concatenation.
            childViewHolder.tv_goods_desc.setText(childList.get(groupList.get(groupPosition)).get(childPosition).goodsName);
            childViewHolder.tv_goods_price.setText(childList.get(groupList.get(groupPosition)).get(childPosition).price + "");
            childViewHolder.tv_goods_amount.setText("数量:" + childList.get(groupList.get(groupPosition)).get(childPosition).quantity);

            // The image is loaded from the shop host plus the item's relative goodsImage path.
            bitmapUtils.display(childViewHolder.iv_goods_img, "http://shop.example/" + childList.get(groupList.get(groupPosition)).get(childPosition).goodsImage);


            // Only the last goods row of an order shows the button bar, so each order has one set
            // of actions. Example: an order with 3 goods shows the bar on childPosition 2 only.
            if (childPosition == childList.get(groupList.get(groupPosition)).size() - 1) {
                childViewHolder.ll_indent_operation.setVisibility(View.VISIBLE);
            } else {
                childViewHolder.ll_indent_operation.setVisibility(View.GONE);
            }
            // Each branch sets all eight action buttons, so a recycled row never keeps a button
            // from another state. To pay shows settle, cancel and view; to ship shows customs
            // detail and view; to receive shows logistics, confirm receipt, view and maybe return;
            // to comment shows view and comment.
            switch (mOrderState) {
                case ORDER_UNPAY:
                    //待付款取消,结算
                    childViewHolder.tv_order_check_wuliu.setVisibility(View.GONE);
                    childViewHolder.tv_sureaccepet.setVisibility(View.GONE);
                    childViewHolder.tv_order_settle.setVisibility(View.VISIBLE);
                    childViewHolder.tv_order_abort.setVisibility(View.VISIBLE);
                    childViewHolder.tv_order_check.setVisibility(View.VISIBLE);
                    childViewHolder.tv_order_express_detail.setVisibility(View.GONE);
                    childViewHolder.tv_order_return.setVisibility(View.GONE);
                    childViewHolder.tv_comment.setVisibility(View.GONE);
                    break;
                case ORDER_UNDELIVERY:
                    //待发货 查看申报明细
                    childViewHolder.tv_order_check_wuliu.setVisibility(View.GONE);
                    childViewHolder.tv_sureaccepet.setVisibility(View.GONE);
                    childViewHolder.tv_order_express_detail.setVisibility(View.VISIBLE);
                    childViewHolder.tv_order_check.setVisibility(View.VISIBLE);
                    childViewHolder.tv_order_abort.setVisibility(View.GONE);
                    childViewHolder.tv_order_settle.setVisibility(View.GONE);
                    childViewHolder.tv_order_return.setVisibility(View.GONE);
                    childViewHolder.tv_comment.setVisibility(View.GONE);
                    break;
                case ORDER_UNRECEIVE:
                    //待收货 退货  查看物流
                    childViewHolder.tv_order_check_wuliu.setVisibility(View.VISIBLE);
                    childViewHolder.tv_sureaccepet.setVisibility(View.VISIBLE);
                    childViewHolder.tv_order_express_detail.setVisibility(View.GONE);
                    childViewHolder.tv_order_check.setVisibility(View.VISIBLE);
                    childViewHolder.tv_order_abort.setVisibility(View.GONE);
                    childViewHolder.tv_order_settle.setVisibility(View.GONE);

                    childViewHolder.tv_comment.setVisibility(View.GONE);

                    // Return is offered only when the order's ifReturng is 1. Status 45 turns it
                    // into a disabled button with the in-delivery text; any other status shows an
                    // enabled return button.
                    if (indentList.get(groupPosition).ifReturng == 1) {
                        childViewHolder.tv_order_return.setVisibility(View.VISIBLE);

                        if (indentList.get(groupPosition).status == 45) {
                            childViewHolder.tv_order_return.setText("配送中...");
                            childViewHolder.tv_order_return.setEnabled(false);
                        } else {
                            childViewHolder.tv_order_return.setText("退货");
                            childViewHolder.tv_order_return.setEnabled(true);
                        }

                    } else {
                        childViewHolder.tv_order_return.setVisibility(View.GONE);
                    }
                    break;
                case ORDER_UNCOMMENT:
                    //待评论 评论
                    childViewHolder.tv_order_check_wuliu.setVisibility(View.GONE);
                    childViewHolder.tv_sureaccepet.setVisibility(View.GONE);
                    childViewHolder.tv_order_express_detail.setVisibility(View.GONE);
                    childViewHolder.tv_order_check.setVisibility(View.VISIBLE);
                    childViewHolder.tv_order_abort.setVisibility(View.GONE);
                    childViewHolder.tv_order_settle.setVisibility(View.GONE);
                    childViewHolder.tv_order_return.setVisibility(View.GONE);
                    childViewHolder.tv_comment.setVisibility(View.VISIBLE);
                    break;
            }
            //查询申报MFTNO
            childViewHolder.tv_order_express_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HttpUtils http = new HttpUtils();
                    RequestParams params = new RequestParams();
                    // Sends the order's mftno, taken from indentList at this group position.
                    params.addBodyParameter("mftNo", indentList.get(groupPosition).mftno);
                    http.send(HttpRequest.HttpMethod.POST, "http://shop.example:8099/ShopService/order/queryMft.do", params, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException e, String s) {
                            Toast.makeText(getApplicationContext(), "获取申报明细失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Gson gson = new Gson();
                            SendDetails result = gson.fromJson(responseInfo.result, SendDetails.class);
                            String response = result.response;
                            if (response.equals("200")) {
                                // Builds one dialog line per MftInfos entry as "label:
                                // CreateTime". Example: a status "21" entry gives its customs
                                // label, then ": " and the time.
                                String[] txtsArrayId = new String[result.data.MftInfos.size()];
                                for (int i = 0; i < result.data.MftInfos.size(); i++) {
                                    String status = getInfo(result.data.MftInfos.get(i).Status);
                                    txtsArrayId[i] = status + ": " + result.data.MftInfos.get(i).CreateTime;
                                }
                                CNBDialog dialog = new CNBDialog(MineOrderCategoryActivity.this, R.string.mine_order_express_detail, txtsArrayId, null);
                                dialog.show();
                            } else {

                                Toast.makeText(getApplicationContext(), "亲，当前没有任何海关信息", Toast.LENGTH_SHORT).show();
                            }

                        }

                        // Maps the two-character customs status codes to display text; an unknown
                        // code returns null, which string concatenation turns into "null".
                        private String getInfo(String status) {
                            String responText = null;
                            if (status.equals("00")) {
                                responText = "未申报";
                            } else if (status.equals("01")) {
                                responText = "库存不足";
                            } else if (status.equals("02")) {
                                responText = "发货仓配送";
                            } else if (status.equals("03")) {
                                responText = "发货已配送";
                            } else if (status.equals("11")) {
                                responText = "已报国检";
                            } else if (status.equals("12")) {
                                responText = "国检放行";
                            } else if (status.equals("13")) {
                                responText = "国检审核为过";
                            } else if (status.equals("14")) {
                                responText = "国检抽检";
                            } else if (status.equals("21")) {
                                responText = "已报海关";
                            } else if (status.equals("22")) {
                                responText = "海关单证放行";
                            } else if (status.equals("23")) {
                                responText = "海关单证审核未过";
                            } else if (status.equals("24")) {
                                responText = "海关货物放行";
                            } else if (status.equals("25")) {
                                responText = "海关查核未过";
                            } else if (status.equals("99")) {
                                responText = "已关闭";
                            }

                            return responText;
                        }
                    });
                }
            });
            //确认收货
            childViewHolder.tv_sureaccepet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button set as positive is labeled cancel and only closes the dialog; the
                    // one set as negative is labeled confirm and sends the update.
                    final CNBDialog dialog = new CNBDialog(MineOrderCategoryActivity.this, "您确定收获吗?", 0);
                    dialog.setPositiveButton(R.string.cancel, new CNBDialog.DialogOnClickListener() {
                        @Override
                        public void onClick(String firstEditText, String secondEditText) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setNegativeButton(R.string.confirm, new CNBDialog.DialogOnClickListener() {
                        @Override
                        public void onClick(String firstEditText, String secondEditText) {
                            HttpUtils http = new HttpUtils();
                            RequestParams params = new RequestParams();
                            params.addBodyParameter("orderId", indentList.get(groupPosition).orderId + "");
                            // Status "40" marks the order complete; the request is keyed by the
                            // orderId of this group.
                            params.addBodyParameter("status", "40");//完成订单
                            http.send(HttpRequest.HttpMethod.POST, "http://shop.example:8099/ShopService/order/update.do", params, new RequestCallBack<String>() {
                                @Override
                                public void onFailure(HttpException e, String s) {
                                    Toast.makeText(getApplicationContext(), "收货失败", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    Gson gson = new Gson();
                                    ResponseResult result = gson.fromJson(responseInfo.result, ResponseResult.class);
                                    String response = result.response;
                                    if (response.equals("200")) {
                                        Toast.makeText(getApplicationContext(), "收货成功", Toast.LENGTH_SHORT).show();
                                        // On "200" the order is removed locally from all three
                                        // collections, at the position captured when the row was
                                        // bound. childList is removed by key, groupList and
                                        // indentList by index, which keeps them aligned.
                                        int i = groupPosition;
                                        childList.remove(groupList.get(groupPosition));
                                        groupList.remove(i);
                                        indentList.remove(groupPosition);
                                        notifyDataSetChanged();
                                    }
                                }
                            });
                            // The dialog closes as soon as the request is queued, without waiting
                            // for the reply.
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                }
            });

            //点击 取消订单按钮  确认 取消
            childViewHolder.tv_order_abort.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CNBDialog dialog = new CNBDialog(MineOrderCategoryActivity.this, R.string.mine_order_cancel_or_not, 0);
                    dialog.setPositiveButton(R.string.cancel, new CNBDialog.DialogOnClickListener() {
                        @Override
                        public void onClick(String firstEditText, String secondEditText) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setNegativeButton(R.string.confirm, new CNBDialog.DialogOnClickListener() {
                        @Override
                        public void onClick(String firstEditText, String secondEditText) {
                            HttpUtils http = new HttpUtils();
                            RequestParams params = new RequestParams();
                            params.addBodyParameter("orderId", indentList.get(groupPosition).orderId + "");
                            // Status "0" is sent to cancel the order; the rest follows the
                            // confirm-receipt flow.
                            params.addBodyParameter("status", "0");
                            http.send(HttpRequest.HttpMethod.POST, "http://shop.example:8099/ShopService/order/update.do", params, new RequestCallBack<String>() {
                                @Override
                                public void onFailure(HttpException e, String s) {
                                    Toast.makeText(getApplicationContext(), "取消失败", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    Gson gson = new Gson();
                                    ResponseResult result = gson.fromJson(responseInfo.result, ResponseResult.class);
                                    String response = result.response;
                                    if (response.equals("200")) {
                                        Toast.makeText(getApplicationContext(), "取消成功", Toast.LENGTH_SHORT).show();
                                        int i = groupPosition;
                                        childList.remove(groupList.get(groupPosition));
                                        groupList.remove(i);
                                        indentList.remove(groupPosition);
                                        notifyDataSetChanged();
                                        // setResult(-1) is RESULT_OK, so a caller that started
                                        // this screen for a result learns that an order was
                                        // cancelled.
                                        setResult(-1);
                                    }
                                }
                            });
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                }


            });


            //查看物流跳转
            childViewHolder.tv_order_check_wuliu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MineOrderCategoryActivity.this, SearchLogistics.class);
                    // The order's invoiceNo is passed as the logistics lookup key.
                    intent.putExtra("postid", indentList.get(groupPosition).invoiceNo);
                    startActivity(intent);
                }
            });

            //评论中,评论按钮跳转购买评论界面
            childViewHolder.tv_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickGroupItem = groupPosition;
                    Intent intent = new Intent(MineOrderCategoryActivity.this, MineOrderCommentActivity.class);
                    intent.putExtra("orderSn", groupList.get(groupPosition));
                    Bundle bundle = new Bundle();
                    // The order's goods list goes out as a Parcelable list extra, so
                    // OrderCateGoryGoodsItem must be Parcelable; request code 100 brings the
                    // reload in onActivityResult.
                    intent.putParcelableArrayListExtra("goodsclass", childList.get(groupList.get(groupPosition)));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 100);
                }
            });

            //查看跳转查看订单详情
            childViewHolder.tv_order_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MineOrderCategoryActivity.this, MineOrderDetailActivity.class);
                    intent.putExtra("orderId", childList.get(groupList.get(groupPosition)).get(childPosition).orderId);
                    // type - 1 equals the tab's ORDER_* constant; for example, the to-receive tab
                    // sends type 3, so the detail screen gets 2.
                    intent.putExtra("status", type - 1);
                    startActivity(intent);
                }
            });

            //结算、跳转到结算页面
            childViewHolder.tv_order_settle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgress("", true);

                    final ArrayList<OrderCateGoryGoodsItem> goodsItems = indentList.get(groupPosition).orderGoods;
                    final IntentCategoryResult.IndentGroup indentGroup = indentList.get(groupPosition);

                    // Joins the recId of each goods item with commas and no trailing comma; ids
                    // 11, 12 and 13 give "11,12,13".
                    String recIds = "";
                    for (int i = 0; i < goodsItems.size(); i++) {
                        OrderCateGoryGoodsItem goodsItem = goodsItems.get(i);
                        if (i != goodsItems.size() - 1) {
                            recIds += goodsItem.recId + ",";
                        } else {
                            recIds += goodsItem.recId;
                        }
                    }

                    // The items are checked with the server before checkout; the progress shown
                    // above is closed on both success and failure.
                    NetUtils.checkItem(recIds, new NetUtils.OnNetListener<GoodsListResult>() {
                        @Override
                        public void onSuccess(GoodsListResult info) {
                            //如果成功跳转到确认订单页面
                            closeProgress();
                            // On "200" the settlement screen gets orderId, the sellerId as
                            // storeId, and the orderAmount as realMoney. Any other response shows
                            // a popup with the server's desc and data.
                            if (info.response.equals("200")) {
                                Intent intent = new Intent();
                                intent.setClass(MineOrderCategoryActivity.this, SettlementConfirmActivity.class);
                                intent.putExtra("orderId", indentGroup.orderId);
                                intent.putExtra("storeId", indentGroup.sellerId);
                                intent.putExtra("realMoney", indentGroup.orderAmount);
                                startActivity(intent);
                            } else {
                                PopupUtils.Show(MineOrderCategoryActivity.this, info.desc, info.data, "取消支付");
                            }

                        }

                        @Override
                        public void onFailed(HttpException e, String s) {
                            closeProgress();
                        }
                    });


                }
            });

            //退货
            childViewHolder.tv_order_return.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(MineOrderCategoryActivity.this,ReturnGoodsFirstActivity.class);

                  // The return screen gets the orderId of the goods item in this row, not one read
                  // from indentList.
                  intent.putExtra("orderId",childList.get(groupList.get(groupPosition)).get(childPosition).orderId);

                    startActivity(intent);


                }
            });
            return childView;
        }
    }

}
