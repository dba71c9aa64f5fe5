/*
 * Shows a paged list of orders fetched with status "3" and lets the user, per row, view logistics,
 * confirm receipt, open refund details or cancel a refund. initUrls picks one endpoint family from
 * the hosting activity's "order_type" extra. loadData then dispatches on an integer code: 0
 * queries one page, 6 posts a receipt confirmation, and 7 posts a refund cancellation. Row
 * handlers store the tapped row in selectedIndex before codes 6 and 7 run, because those requests
 * read the order id from orderList at that index. onResume, pull-to-refresh and each successful
 * confirm or cancel all go through reloadFirstPage, which resets paging before querying again.
 */
package com.garlaren.cnbuyers.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.garlaren.cnbuyers.bean.BaseHttpBean;
import com.garlaren.cnbuyers.bean.OrderListBean;
import com.garlaren.cnbuyers.bean.OrderListItem;
import com.garlaren.cnbuyers.jpush.PushLogger;
import com.garlaren.cnbuyers.network.CommonResponseListener;
import com.garlaren.cnbuyers.stack.ActivityStack;
import com.garlaren.cnbuyers.ui.ExpressInfoQuerryActivity;
import com.garlaren.cnbuyers.ui.MainActivity;
import com.garlaren.cnbuyers.ui.RefundOrderDetailActivity;
import com.garlaren.cnbuyers.utils.LogUtils;
import com.garlaren.cnbuyers.widgit.OrderBtnManageView;
import com.garlaren.cnbuyers.widgit.SwipeRefresh.SwipeRefreshPlush;

import java.util.ArrayList;

public class WaitReceiveOrderListFragment extends BaseFragment {
    /**
     * Rows behind the adapter. On a first-page response the field is pointed at the server's
     * records list, and later pages are appended to it. It is handed to adapter.setOrders after
     * each page that has rows.
     */
    private ArrayList<OrderListItem> orderList;
    private OrderListItemAdapter adapter;
    private SwipeRefreshPlush refreshLayout;
    private ListView listView;
    private LinearLayout emptyView;
    private TextView goHomeText;
    /**
     * Server-reported count of all matching orders, which onLoadMore compares against the pages
     * already fetched; reloadFirstPage sets it back to 0.
     */
    private int totalCount;

    private String queryUrl;
    private String cancelUrl;
    private String confirmUrl;
    private String refundCancelUrl;
    private String deleteUrl;
    private final int firstPage = 1;
    /**
     * Page number sent as "page", starting at 1. onLoadMore raises it, and a failed later-page
     * query lowers it again.
     */
    private int pageNo = firstPage;

    /**
     * 记录操作的索引
     */
    private int selectedIndex = -1;

    @Override
    public void initUrls() {
        // Any value other than the two handled strings, including a missing extra, leaves every
        // URL field null.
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
        // Reloading on each resume means the list is queried again after returning from the
        // logistics or refund detail screens.
        reloadFirstPage();
    }

    /**
     * Resets pageNo and totalCount before querying so the response takes the replace branch
     * instead of appending. It then stops the refresh indicator and turns load-more back on.
     */
    private void reloadFirstPage() {
        pageNo = firstPage;
        totalCount = 0;
        loadData(0);
        refreshLayout.setRefresh(false);
        refreshLayout.setNoMoreData(false);
    }

    @Override
    public void initListeners() {

        refreshLayout.setOnRefreshListener(new SwipeRefreshPlush.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadFirstPage();
            }

            @Override
            public void onLoadMore() {
                // Pages hold 10 rows, so after page n, n*10 orders are covered. For example, with
                // totalCount 23, page 2 gives 20 < 23 and page 3 is requested; at page 3, 30 >= 23
                // turns load-more off.
                if (pageNo*10 >= totalCount) {
                    refreshLayout.setNoMoreData(true);
                } else {
                    pageNo++;
                    loadData(0);
                }
            }
        });

        adapter.setLogisticsListener(new OrderBtnManageView.OrderLogisticsListener() {
            @Override
            public void onOrderLogistics(int index) {
                selectedIndex = index;
                Intent intent = new Intent(getContext(), ExpressInfoQuerryActivity.class);
                // get(0) is read here, so the row's goods list must hold at least one item; the
                // goods count and order number are passed along with that first thumbnail.
                intent.putExtra("order_imgurl",orderList.get(selectedIndex).getGoodsList().get(0).getThumb());
                intent.putExtra("order_goods_size",orderList.get(selectedIndex).getGoodsList().size());
                intent.putExtra("order_sn",orderList.get(selectedIndex).getOrdersn());
                startActivity(intent);
            }
        });

        adapter.setReceiveListener(new OrderBtnManageView.OrderReceiveListener() {
            @Override
            public void onOrderReceive(int index) {
                selectedIndex = index;
                showConfirmDialog();
            }
        });

        adapter.setCheckRefundListener(new OrderBtnManageView.CheckRefundListener() {
            @Override
            public void onCheckRefund(int index) {
                // Only the order id is passed to the refund detail screen, so selectedIndex is
                // left unchanged here.
                final int orderId = orderList.get(index).getId();
                Intent intent = new Intent(getActivity(), RefundOrderDetailActivity.class);
                intent.putExtra("order_id", orderId);
                startActivity(intent);
            }
        });

        adapter.setCancelRefundListener(new OrderBtnManageView.CancelRefundListener() {
            @Override
            public void onCancelRefund(int index) {
                selectedIndex = index;
                // selectedIndex has to be set first, because loadData(7) reads the order id
                // through it when building the request.
                loadData(7);
            }
        });

        goHomeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),MainActivity.class);
                // The whole activity stack is finished before MainActivity starts, so Back does
                // not lead back to the order screens.
                ActivityStack.finishAllActivities();
                startActivity(intent);
            }
        });
    }

    private void showConfirmDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("\u63d0\u793a");
        dialog.setMessage("\u4eb2\uff0c\u60a8\u5df2\u7ecf\u6536\u5230\u8d27\u7269\u4e86\u5417\uff1f");

        // The "no" label sits on the positive button and only dismisses; the "yes" label is on the
        // negative button, which sends loadData(6) for the row stored in selectedIndex.
        dialog.setPositiveButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        }).setNegativeButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                //确认收货
                loadData(6);
                arg0.dismiss();
            }
        });
        dialog.create().show();
    }

    @Override
    public void loadData(int refreshType) {
        super.loadData(refreshType);
        switch (refreshType) {
            case 0:
                // Code 0 queries one page. The listener chooses between replacing the list,
                // appending to it, showing the empty view, or marking the end of data.
                JsonRequest<OrderListBean> request = createRequest(queryUrl, "", "", OrderListBean.class, new CommonResponseListener<OrderListBean>() {
                    @Override
                    public void onSuccess(OrderListBean response) {
                        LogUtils.log(logTag, "onResponse: " + new Gson().toJson(response));
                        if (response.isSuccess()) {
                            // Rows count as present only when data, records and a non-empty
                            // records list all exist. Otherwise page 1 shows the empty view and
                            // later pages just switch load-more off.
                            if (response.getData() != null && response.getData().getRecords()!= null && response.getData().getRecords().size() > 0) {
                                totalCount = response.getData().getTotalCount();
                                if (pageNo == firstPage) {
                                    orderList.clear();
                                    orderList = response.getData().getRecords();
                                } else {
                                    // A later page shorter than 10 rows must be the last one, so
                                    // load-more is switched off now rather than waiting for the
                                    // next onLoadMore check.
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
                            // When the server reports failure for a later page, pageNo is stepped
                            // back so the next load-more requests that same page again.
                            if (pageNo > firstPage) {
                                pageNo--;
                                refreshLayout.setLoadMore(false);
                            }
                            Toast.makeText(getContext(), response.message, Toast.LENGTH_SHORT).show();
                        }
                        // Reached on every branch, including failures reported in the response
                        // body.
                        hideLoading();
                    }
                });
                // The status is fixed at "3" for this list. The limit of 10 must match the page
                // size assumed by onLoadMore and the short-page check.
                request.addParam("status", "3");
                request.addParam("page", pageNo);
                request.addParam("limit", 10);
                addRequest(request);
                break;

            case 6:
                //确认收货
                JsonRequest<BaseHttpBean> requestreceive = createRequest(confirmUrl, "", "", BaseHttpBean.class, new CommonResponseListener() {
                    @Override
                    public void onSuccess(Object response) {
                        BaseHttpBean bean = (BaseHttpBean) response;
                        Toast.makeText(getContext(), bean.message, Toast.LENGTH_SHORT).show();
                        if (bean.isSuccess()) {
                            reloadFirstPage();
                        }
                        hideLoading();
                    }
                });
                // Reads the order at the index stored by onOrderReceive before the dialog was
                // shown.
                requestreceive.addParam("orderid", orderList.get(selectedIndex).getId());
                addRequest(requestreceive);
                break;

            case 7:
                //取消退款
                JsonRequest<BaseHttpBean> requestrefund = createRequest(refundCancelUrl, "", "", BaseHttpBean.class, new CommonResponseListener<BaseHttpBean>() {
                    @Override
                    public void onSuccess(BaseHttpBean response) {
                        LogUtils.log(logTag, "onResponse: " + new Gson().toJson(response));
                        if (response.isSuccess()) {
                            reloadFirstPage();
                        } else {
                            Toast.makeText(getActivity(), response.message, Toast.LENGTH_SHORT).show();
                        }
                        hideLoading();
                    }
                });
                // Uses the index stored by onCancelRefund just before this call.
                requestrefund.addParam("orderid", orderList.get(selectedIndex).getId());
                addRequest(requestrefund);
                break;
        }
    }
}
