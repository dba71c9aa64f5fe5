/*
 * Shows a paged list of orders fetched with status "2", with pull-to-refresh, load-more and a link
 * back to the home screen, but no per-row actions. initUrls picks endpoints from the hosting
 * activity's "order_type" extra, and loadData handles only code 0, a page query. onResume and
 * onRefresh set pageNo back to the first page before querying, so the response replaces the list
 * rather than appending. onLoadMore compares the pages already fetched with totalCount to decide
 * whether to ask for the next page.
 */
package com.garlaren.cnbuyers.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.OrderListAdapter.OrderListItemAdapter;
import com.garlaren.cnbuyers.network.JsonRequest;
import com.garlaren.cnbuyers.base.BaseFragment;
import com.garlaren.cnbuyers.bean.OrderListBean;
import com.garlaren.cnbuyers.bean.OrderListItem;
import com.garlaren.cnbuyers.jpush.PushLogger;
import com.garlaren.cnbuyers.network.CommonResponseListener;
import com.garlaren.cnbuyers.stack.ActivityStack;
import com.garlaren.cnbuyers.ui.MainActivity;
import com.garlaren.cnbuyers.utils.LogUtils;
import com.garlaren.cnbuyers.widgit.SwipeRefresh.SwipeRefreshPlush;

import java.util.ArrayList;

public class WaitSendOrderListFragment extends BaseFragment {
    /**
     * Rows behind the adapter. On a first-page response the field is pointed at the server's
     * records list, later pages are appended, and the result is passed to adapter.setOrders.
     */
    private ArrayList<OrderListItem> orderList;
    private OrderListItemAdapter adapter;
    private SwipeRefreshPlush refreshLayout;
    private ListView listView;
    private LinearLayout emptyView;
    private TextView goHomeText;
    /**
     * Server-reported total of matching orders, set from each response that has rows; onRefresh
     * resets it to 0.
     */
    private int totalCount;

    private String queryUrl;
    private String cancelUrl;
    private String confirmUrl;
    private String refundCancelUrl;
    private String deleteUrl;
    private final int firstPage = 1;
    /**
     * Page number sent as "page", starting at 1 and raised only by onLoadMore.
     */
    private int pageNo = firstPage;

    @Override
    public void initUrls() {
        // An extra other than the two handled values, or a missing one, leaves every URL field
        // null.
        String order_type = getActivity().getIntent().getStringExtra("order_type");
        PushLogger.log("allordertype", order_type + "");
        if ("goods_order".equals(order_type)) {
            queryUrl = "order/query.do";
            cancelUrl = "order/cancel.do";
            confirmUrl = "order/confirm.do";
            refundCancelUrl = "refund/cancel.do";
            deleteUrl = "order/delete.do";
        } else if ("group_order".equals(order_type)) {
            queryUrl = "groups/order/query.do";
            cancelUrl = "groups/order/cancel.do";
            confirmUrl = "groups/order/confirm.do";
            refundCancelUrl = "groups/refund/cancel.do";
            deleteUrl = "groups/order/delete.do";
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.all_orderlist_fragment_layout;
    }

    @Override
    public void initViews() {
        emptyView = (LinearLayout) findView(R.id.order_empty_ly);
        refreshLayout = (SwipeRefreshPlush) findView(R.id.order_list_swipe_refresh);
        listView = (ListView) findView(R.id.order_list);
        goHomeText = (TextView) findView(R.id.order_list_go_home_tv);

        refreshLayout.setRefreshColorResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setProgressOffset(startOffset, endOffset);
    }

    @Override
    public void initAdapter() {
        orderList = new ArrayList<>();
        adapter = new OrderListItemAdapter(getActivity(), orderList);
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns paging to the first page so the reload replaces the list instead of appending,
        // and turns load-more on again.
        pageNo = firstPage;
        refreshLayout.setNoMoreData(false);
        loadData(0);
    }

    @Override
    public void initListeners() {

        refreshLayout.setOnRefreshListener(new SwipeRefreshPlush.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging and totalCount before the query so page 1 replaces the list. It
                // then stops the refresh indicator and turns load-more back on.
                pageNo = firstPage;
                totalCount = 0;
                loadData(0);
                refreshLayout.setRefresh(false);
                refreshLayout.setNoMoreData(false);
            }

            @Override
            public void onLoadMore() {
                // Each page holds 10 rows. For example, with totalCount 15, page 1 covers 10 < 15
                // so page 2 is requested; at page 2, 20 >= 15 turns load-more off.
                if (pageNo*10 >= totalCount) {
                    refreshLayout.setNoMoreData(true);
                } else {
                    pageNo++;

                    loadData(0);

                }
            }
        });


        goHomeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),MainActivity.class);
                // The activity stack is finished before MainActivity starts, so Back does not
                // return to the order screens.
                ActivityStack.finishAllActivities();
                startActivity(intent);
            }
        });
    }



    @Override
    public void loadData(int refreshType) {
        super.loadData(refreshType);
        switch (refreshType) {
            case 0:
                JsonRequest<OrderListBean> request = createRequest(queryUrl, "", "", OrderListBean.class, new CommonResponseListener<OrderListBean>() {
                    @Override
                    public void onSuccess(OrderListBean response) {
                        LogUtils.log(logTag, "onResponse: " + new Gson().toJson(response));
                        if (response.isSuccess()) {
                            // Rows count as present only when data, records and a non-empty
                            // records list all exist. Otherwise page 1 shows the empty view, and a
                            // later page switches load-more off.
                            if (response.getData() != null && response.getData().getRecords()!= null && response.getData().getRecords().size() > 0) {
                                totalCount = response.getData().getTotalCount();
                                if (pageNo == firstPage) {
                                    orderList.clear();
                                    orderList = response.getData().getRecords();
                                } else {
                                    // A later page with fewer than 10 rows is the last, so
                                    // load-more is switched off at once.
                                    if (response.getData().getRecords().size() < 10) {
                                        refreshLayout.setNoMoreData(true);
                                    }
                                    orderList.addAll(orderList.size(), response.getData().getRecords());
                                }
                                refreshLayout.setLoadMore(false);
                                adapter.setOrders(orderList);
                                adapter.notifyDataSetChanged();
                                listView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            } else if (pageNo == firstPage) {
                                listView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                refreshLayout.setLoadMore(false);
                                refreshLayout.setNoMoreData(true);
                            }
                        } else {
                            // A failure reported in the response body only shows the server
                            // message; the list and pageNo are left as they are.
                            Toast.makeText(getContext(), response.message, Toast.LENGTH_SHORT).show();
                        }
                        hideLoading();
                    }
                });
                // The status is fixed at "2" for this list. The limit of 10 matches the page size
                // used by onLoadMore and the short-page check.
                request.addParam("status", "2");
                request.addParam("page", pageNo);
                request.addParam("limit", 10);
                addRequest(request);
                break;
        }
    }
}
