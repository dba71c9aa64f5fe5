/*
 * Lists the orders the server returns for status 1, ten per page, with pull-to-refresh, load-more
 * and row buttons that cancel with a chosen reason, delete or pay. The order_type intent extra
 * picks the goods or group endpoints. loadData(0) queries a page, loadData(1) cancels and
 * loadData(3) deletes the order at selectedPosition, and both write actions reload page 1 on
 * success. The query reply reads pageIndex as it stands when the reply arrives, and uses it to
 * decide between replacing and appending. Paying hands the order sn and price to the checkout
 * screen.
 */
package com.garlaren.cnbuyers.ui.fragment;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.OrderListAdapter.OrderListItemAdapter;
import com.garlaren.cnbuyers.base.BaseFragment;
import com.garlaren.cnbuyers.bean.BaseHttpBean;
import com.garlaren.cnbuyers.bean.OrderListBean;
import com.garlaren.cnbuyers.bean.OrderListItem;
import com.garlaren.cnbuyers.jpush.PushLogger;
import com.garlaren.cnbuyers.network.CommonResponseListener;
import com.garlaren.cnbuyers.network.JsonRequest;
import com.garlaren.cnbuyers.stack.ActivityStack;
import com.garlaren.cnbuyers.ui.CheckstandActivity;
import com.garlaren.cnbuyers.ui.MainActivity;
import com.garlaren.cnbuyers.utils.LogUtils;
import com.garlaren.cnbuyers.widgit.OrderBtnManageView;
import com.garlaren.cnbuyers.widgit.ReasonPopup;
import com.garlaren.cnbuyers.widgit.SwipeRefresh.SwipeRefreshPlush;

import java.util.ArrayList;

/**
 * <p/>
 * 待支付的订单列表
 **/

public class WaitPayOrderListFragment extends BaseFragment {

    private LinearLayout emptyLayout;
    private SwipeRefreshPlush refreshLayout;
    private ListView listView;
    private TextView goHomeText;

    private ArrayList<OrderListItem> orderList;
    private OrderListItemAdapter orderAdapter;

    private int totalCount;
    private String cancelReason;
    private final int firstPage = 1;
    private int pageIndex = 1;

    private int selectedPosition = -1;

    private String queryUrl;
    private String cancelUrl;
    private String confirmUrl;
    private String refundCancelUrl;
    private String deleteUrl;

    @Override
    public void initRequestUrls() {
        // "goods_order" and "group_order" pick the endpoints; any other value, or a missing extra,
        // leaves them all null.
        String order_type = getActivity().getIntent().getStringExtra("order_type");
        PushLogger.log("allordertype", "" + order_type);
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
    public void initViews() {
        emptyLayout = (LinearLayout) findView(R.id.order_empty_ly);
        refreshLayout = (SwipeRefreshPlush) findView(R.id.order_list_swipe_refresh);
        listView = (ListView) findView(R.id.order_list);
        goHomeText = (TextView) findView(R.id.order_list_go_home_tv);
        refreshLayout.setRefreshColorResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setLoadMoreViews(loadMoreView, noMoreView);
    }

    @Override
    public void initAdapter() {
        // The adapter starts on this list instance; after a first-page reply, orderList is the
        // reply's list, given to the adapter through setOrders.
        orderList = new ArrayList<>();
        orderAdapter = new OrderListItemAdapter(getActivity(), orderList);
        listView.setAdapter(orderAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 so the response replaces the list, and load-more is on again.
        pageIndex = firstPage;
        refreshLayout.setNoMore(false);
        loadData(0);
    }

    @Override
    public void setListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshPlush.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // totalCount goes back to 0, so a load-more before the reply gives 1 * 10 >= 0 and
                // only shows no-more.
                pageIndex = firstPage;
                totalCount = 0;
                loadData(0);
                // The pull spinner is closed right away, not when the reply comes back.
                refreshLayout.setRefresh(false);
                refreshLayout.setNoMore(false);
            }

            @Override
            public void onLoadMore() {
                // With 10 rows a page and totalCount 25, page 2 gives 20 < 25 and fetches page 3;
                // on page 3, 30 >= 25 stops paging.
                if (pageIndex * 10 >= totalCount) {
                    refreshLayout.setNoMore(true);
                } else {
                    pageIndex++;
                    loadData(0);
                }
            }
        });

        orderAdapter.setCancelListener(new OrderBtnManageView.OrderCancelListener() {
            @Override
            public void onOrderCancel(int position) {
                selectedPosition = position;
                // A new reason popup opens at the bottom of the list for each cancel tap; nothing
                // is sent until a reason is picked.
                ReasonPopup reasonPopup = new ReasonPopup(getContext());
                reasonPopup.showAtLocation(listView, Gravity.BOTTOM, 0, 0);
                reasonPopup.setOnReasonSelectedListener(new ReasonPopup.OnReasonSelectedListener() {
                    @Override
                    public void onReasonSelected(String reason) {
                        // The reason is kept in a field because loadData(1) reads it when it
                        // builds the cancel request.
                        cancelReason = reason;
                        loadData(1);
                    }
                });
            }
        });

        orderAdapter.setDeleteListener(new OrderBtnManageView.OrderDeleteListener() {
            @Override
            public void onOrderDelete(int position) {
                selectedPosition = position;
                loadData(3);
            }
        });

        orderAdapter.setPayListener(new OrderBtnManageView.OrderPayListener() {
            @Override
            public void onOrderPay(int position) {
                Intent intent = new Intent(getContext(), CheckstandActivity.class);
                // Position indexes orderList directly, since the adapter was given that same list.
                intent.putExtra("ordersn",orderList.get(position).getOrdersn());
                intent.putExtra("price",orderList.get(position).getPrice());
                // The group flag is added only when the host activity's toString contains
                // "GroupBookingActivity".
                if (hostActivity.toString().contains("GroupBookingActivity")){
                    intent.putExtra("from_group","group_order");
                }
                startActivity(intent);
            }
        });

        goHomeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),MainActivity.class);
                ActivityStack.finishAllActivities();
                startActivity(intent);
            }
        });

    }

    @Override
    public void loadData(int what) {
        super.loadData(what);
        switch (what) {
            case 0:
                JsonRequest queryRequest = createRequest(queryUrl, "", "", OrderListBean.class, new CommonResponseListener<OrderListBean>() {
                    @Override
                    public void onSuccess(OrderListBean orderListBean) {
                        LogUtils.log(TAG, "onResponse: " + new Gson().toJson(orderListBean));
                        // Replace or append is chosen from the current pageIndex, not from the
                        // page that was requested.
                        if (orderListBean.isSuccess()) {
                            if (orderListBean.getData() != null && orderListBean.getData().getRecords() != null
                                    && orderListBean.getData().getRecords().size() > 0) {
                                totalCount = orderListBean.getData().getTotalCount();
                                if (pageIndex == firstPage) {
                                    orderList.clear();
                                    orderList = orderListBean.getData().getRecords();
                                } else {
                                    // A later page with fewer than 10 rows marks the end of
                                    // paging.
                                    if (orderListBean.getData().getRecords().size() < 10){
                                        refreshLayout.setNoMore(true);
                                    }
                                    // Later pages are appended after the rows already held.
                                    orderList.addAll(orderList.size(), orderListBean.getData().getRecords());
                                }
                                refreshLayout.setLoadMore(false);
                                orderAdapter.setOrders(orderList);
                                orderAdapter.notifyDataSetChanged();
                                listView.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                            } else if (pageIndex != firstPage) {
                                refreshLayout.setNoMore(true);
                                refreshLayout.setLoadMore(false);
                            } else {
                                listView.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A failed query leaves the rows as they are and shows the server's
                            // message.
                            Toast.makeText(getContext(), orderListBean.message, Toast.LENGTH_SHORT).show();
                        }
                        // Loading is hidden after every branch, including the failed one.
                        hideLoading();
                    }
                });

                // Status "1" selects the orders this list shows; limit 10 matches the page size
                // used in onLoadMore and in the short-page check.
                queryRequest.addParam("status", "1");
                queryRequest.addParam("page", pageIndex);
                queryRequest.addParam("limit", 10);
                addRequest(queryRequest);
                break;
            case 1:
                JsonRequest cancelRequest = createRequest(cancelUrl, "", "", BaseHttpBean.class, new CommonResponseListener() {
                    @Override
                    public void onSuccess(Object object) {
                        handleResult((BaseHttpBean)object);
                    }

                    private void handleResult(BaseHttpBean baseHttpBean) {
                        // The server's message is shown on success and on failure alike.
                        Toast.makeText(getContext(), baseHttpBean.message, Toast.LENGTH_SHORT).show();
                        if (baseHttpBean.isSuccess()) {
                            // The refetch starts again from the first page, so the list is replaced.
                            pageIndex = firstPage;
                            loadData(0);
                        }
                        hideLoading();
                    }
                });

                // Uses the row and reason stored by the cancel listener and the popup just before
                // this call.
                cancelRequest.addParam("orderid", orderList.get(selectedPosition).getId());
                cancelRequest.addParam("reason", cancelReason);
                addRequest(cancelRequest);
                break;
            case 3:
                JsonRequest deleteRequest = createRequest(deleteUrl, "", "", BaseHttpBean.class, new CommonResponseListener() {
                    @Override
                    public void onSuccess(Object object) {
                        handleResult((BaseHttpBean)object);
                    }

                    private void handleResult(BaseHttpBean baseHttpBean) {
                        Toast.makeText(getContext(), baseHttpBean.message, Toast.LENGTH_SHORT).show();
                        if (baseHttpBean.isSuccess()) {
                            pageIndex = firstPage;
                            // A delete also turns load-more back on, since the shorter list may
                            // again have more pages.
                            refreshLayout.setNoMore(false);
                            loadData(0);
                        }
                        hideLoading();
                    }
                });

                // selectedPosition comes from the delete listener, which sets it right before
                // calling loadData(3).
                deleteRequest.addParam("orderid", orderList.get(selectedPosition).getId());
                addRequest(deleteRequest);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.all_orderlist_fragment_layout;
    }
}
