/*
 * Shows the user's refund and return orders as a paged list pulled from refund/query.do, ten
 * records per request with status 0. Pull-to-refresh resets page to the first page and fetches
 * again, while load-more moves to the next page until page times ten reaches the server's
 * totalCount. Each response either replaces the list (first page) or appends to it (later pages).
 * initData must run before initListener, since the detail click listener is set on the adapter
 * that initData creates; a detail tap opens RefundOrderDetailActivity with the row's order id.
 */
package com.garlaren.cnbuyers.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.bean.BaseHttpBean;
import com.garlaren.cnbuyers.network.CommonResponseListener;
import com.garlaren.cnbuyers.network.JsonRequest;
import com.garlaren.cnbuyers.adapter.OrderListAdapter.RefundOrderListAdapter;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.bean.RefundOrderListBean;
import com.garlaren.cnbuyers.bean.RefundOrderListItem;
import com.garlaren.cnbuyers.utils.LogUtils;
import com.garlaren.cnbuyers.widgit.SwipeRefresh.SwipeRefreshPlush;
import com.garlaren.cnbuyers.widgit.StatusBarUtil;

import java.util.ArrayList;

/*
 *退货退款历史界面
 */

public class RefundOrderListActivity extends BaseActivity {

    private LinearLayout emptyLayout;
    private SwipeRefreshPlush refreshLayout;
    private ListView listView;
    /**
     * Backing list for the list view; onSuccess may swap it for the response's list, and detail
     * clicks index it by row position.
     */
    private ArrayList<RefundOrderListItem> items;
    private RefundOrderListAdapter adapter;
    private View footerView;

    private final int firstPage = 1;
    /**
     * Current 1-based page, sent as the page parameter; reset to firstPage by pull-to-refresh.
     */
    private int page =firstPage;
    /**
     * Total record count reported by the last non-empty response; it is 0 until then, so a
     * load-more before any data arrives ends paging at once (1*10 >= 0).
     */
    private int totalCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refund_order_list_layout);
    }

    @Override
    public void initParams() {
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarDarkMode(this,true);
        emptyLayout = findView(R.id.order_empty_ly);
        refreshLayout = findView(R.id.order_list_swipe_refresh);
        listView = findView(R.id.order_list);
        refreshLayout.setRefreshColorResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // The footer is inflated without a parent, so its layout params are supplied separately
        // when it is handed to the refresh layout.
        footerView = LayoutInflater.from(this).inflate(R.layout.item_no_more,null,false);
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView.setPadding(10,10,10,10);
        refreshLayout.setFooterView(footerView,p);
    }

    @Override
    public void initData() {
        setTopTitle("退货退款");
        items = new ArrayList<>();
        adapter = new RefundOrderListAdapter(this,items);
        listView.setAdapter(adapter);

        // Only method 0 sends a request; it fetches the current page, which is the first page at
        // this point.
        requestData(0);
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshPlush.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = firstPage;
                totalCount = 0;
                requestData(0);
                // The refresh spinner is stopped as soon as the request is queued, not when the
                // response arrives, and the no-more-data state is cleared so load-more works
                // again.
                refreshLayout.setRefresh(false);
                refreshLayout.setNoMoreData(false);
            }

            @Override
            public void onLoadMore() {
                // pages hold 10 records each
                if (page*10 >= totalCount){
                    refreshLayout.setNoMoreData(true);
                }else {
                    page++;
                    requestData(0);
                }
            }
        });

        adapter.setOnDetailClickListener(new RefundOrderListAdapter.OnRefundDetailClickListener() {
            @Override
            public void onDetailClick(int position) {
                int orderId = items.get(position).getOrderid();
                Intent i = new Intent(RefundOrderListActivity.this, RefundOrderDetailActivity.class);
                i.putExtra("order_id",orderId);
                startActivity(i);
            }
        });
    }

    @Override
    public void requestData(int method) {
        super.requestData(method);
        if (method == 0){
            JsonRequest request = buildRequest("refund/query.do","","",RefundOrderListBean.class,new CommonResponseListener<RefundOrderListBean>() {

                @Override
                public void onSuccess(RefundOrderListBean bean) {
                    LogUtils.log(tag, "onResponse: " + new Gson().toJson(bean));
                    if (bean.isSuccess()) {
                        // A missing or empty record list hides the list and shows the empty
                        // layout on the first page, and ends paging on a later one. totalCount is
                        // left unchanged.
                        if (bean.getData() != null && bean.getData().getRecords() != null && bean.getData().getRecords().size() > 0) {
                            totalCount = bean.getData().getTotalCount();
                            if (page == firstPage){
                                items.clear();
                                // The first page replaces the list object itself, so the adapter
                                // only sees the new list through setRefundOrders below.
                                items = bean.getData().getRecords();
                            }else {
                                // A later page shorter than ten records is taken as the last one,
                                // e.g. 7 records arriving after two full pages.
                                if (bean.getData().getRecords().size() < 10){
                                    refreshLayout.setNoMoreData(true);
                                }
                                // Inserting at items.size() appends the new page after the rows
                                // already shown.
                                items.addAll(items.size(),bean.getData().getRecords());
                            }

                            refreshLayout.setLoadMore(false);
                            adapter.setRefundOrders(items);
                            adapter.notifyDataSetChanged();
                            listView.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                        }else if (page == firstPage) {
                            listView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }else {
                            refreshLayout.setLoadMore(false);
                            refreshLayout.setNoMoreData(true);
                        }
                    }else {
                        // On a failed result the server message is toasted and the list is left as
                        // it was.
                        Toast.makeText(RefundOrderListActivity.this,bean.message, Toast.LENGTH_SHORT).show();
                    }
                    dismissLoading();
                }

                @Override
                public void handleError(BaseHttpBean response) {
                    super.handleError(response);
                    // Ends the load-more state after a request error, as the success path does
                    // after a non-empty page.
                    refreshLayout.setLoadMore(false);
                }
            });
            request.addParam("status","0");
            request.addParam("page",page);
            // The limit of 10 must match the 10 used in onLoadMore and in the short-page check.
            request.addParam("limit",10);
            addRequest(request);
        }
    }


}
