/*
 * Shows the user's orders in a swipe-refresh list, ten per page, and sends the order actions
 * chosen on each row to the server. initData picks one of two sets of endpoints from the host
 * activity's "order_type" extra. onResume, pull-to-refresh and the successful action requests all
 * call reloadOrders, which resets paging and runs query action 0. Row buttons in the adapter
 * report a position, and the listeners store it in clickedPosition. They then either start another
 * activity or call performAction with a code (1 cancel, 3 delete, 6 confirm receipt, 7 cancel
 * refund) that reads that position back. The orders list is shared with the adapter: a first-page
 * load replaces it and load-more appends to it.
 */
package com.garlaren.cnbuyers.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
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
import com.garlaren.cnbuyers.network.JsonCallback;
import com.garlaren.cnbuyers.network.JsonRequest;
import com.garlaren.cnbuyers.stack.ActivityStack;
import com.garlaren.cnbuyers.ui.CheckstandActivity;
import com.garlaren.cnbuyers.ui.ExpressInfoQuerryActivity;
import com.garlaren.cnbuyers.ui.MainActivity;
import com.garlaren.cnbuyers.ui.OrderCommentListActivity;
import com.garlaren.cnbuyers.ui.RefundOrderDetailActivity;
import com.garlaren.cnbuyers.utils.LogUtils;
import com.garlaren.cnbuyers.widgit.OrderBtnManageView;
import com.garlaren.cnbuyers.widgit.ReasonPopup;
import com.garlaren.cnbuyers.widgit.SwipeRefresh.SwipeRefreshPlush;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * desc: 全部订单列表
 */

public class AllOrderListFragment extends BaseFragment {

    private LinearLayout emptyLayout;
    private TextView goHomeText;
    private SwipeRefreshPlush swipeRefresh;
    private ListView orderListView;
    private OrderListItemAdapter adapter;
    private ArrayList<OrderListItem> orders;
    /**
     * Stays -1 until a row button is pressed; actions 1, 3, 6 and 7 index orders with it, so they
     * may only run after a listener has set it.
     */
    private int clickedPosition = -1;
    /**
     * Filled by the ReasonPopup callback just before action 1 runs, and sent as the "reason"
     * parameter of the cancel request.
     */
    private String reason;

    /**
     * firstPage is a page number, while startPage is a load-mode value compared with loadMode;
     * both happen to be 1 but play different roles.
     */
    private final int firstPage = 1;
    /**
     * Incremented after every successful query, so it always holds the next page to request.
     */
    private int page = firstPage;
    private final int startPage = 1;
    private final int loadMoreMode = 2;
    /**
     * startPage makes the next query replace the list; loadMoreMode makes it append.
     */
    private int loadMode = startPage;

    /**
     * Relative endpoint paths chosen in initData; they stay null if the extra matches neither
     * known order type.
     */
    private String queryUrl;
    private String cancelUrl;
    private String confirmUrl;
    private String refundCancelUrl;
    private String deleteUrl;


    @Override
    public void initData() {
        // Read from the host activity's intent, so the fragment depends on the activity having
        // been started with this extra.
        String orderType = getActivity().getIntent().getStringExtra("order_type");
        // Concatenating with "" turns a missing extra into the text "null" instead of passing null
        // to the logger.
        PushLogger.log("allordertype", orderType + "");
        if ("goods_order".equals(orderType)) {
            queryUrl = "order/query.do";
            cancelUrl = "order/cancel.do";
            confirmUrl = "order/confirm.do";
            refundCancelUrl = "refund/cancel.do";
            deleteUrl = "order/delete.do";
        } else if ("group_order".equals(orderType)) {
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
        emptyLayout = (LinearLayout) findView(R.id.order_empty_ly);
        swipeRefresh = (SwipeRefreshPlush) findView(R.id.order_list_swipe_refresh);
        orderListView = (ListView) findView(R.id.order_list);
        goHomeText = (TextView) findView(R.id.order_list_go_home_tv);
        swipeRefresh.setRefreshColorResources(android.R.color.holo_blue_bright, android
                .R.color.holo_green_light, android.R.color.holo_orange_light, android.R
                .color.holo_red_light);
        // startOffset and endOffset are not declared in this class, so they come from the
        // superclass.
        swipeRefresh.setProgressOffset(
                startOffset,
                endOffset);
    }

    @Override
    public void afterViews() {
        // The adapter is created here, so bindListeners, which registers every row listener on it,
        // depends on afterViews having run first.
        orders = new ArrayList<>();
        adapter = new OrderListItemAdapter(getActivity(), orders);
        orderListView.setAdapter(adapter);
    }

    /**
     * Resets to replace mode and page 1, and clears the refresh and no-more flags so load-more
     * works again after a previous last page. Only then does it query.
     */
    private void reloadOrders() {
        loadMode = startPage;
        page = firstPage;
        // Stops the pull-to-refresh indicator, since this same method is also the pull-to-refresh
        // handler.
        swipeRefresh.setRefresh(false);
        swipeRefresh.setNoMore(false);
        performAction(0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Reloading on every resume means statuses changed in the checkout, comment or refund screens
     * show when the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        reloadOrders();
        Log.e("TAG", "AllOrderListFragment.......onResume.......");
    }

    @Override
    public void bindListeners() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshPlush.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadOrders();
            }

            @Override
            public void onLoadMore() {
                // Keeps the current page, which the previous successful query already advanced.
                // For example, after the first load page is 2, so this asks for page 2.
                loadMode = loadMoreMode;
                performAction(0);
            }
        });

        adapter.setCancelListener(new OrderBtnManageView.OrderCancelListener() {
            @Override
            public void onOrderCancel(final int order_position) {
                // Cancelling needs a reason, so the request is sent only once the popup reports a
                // selection.
                clickedPosition = order_position;
                final ReasonPopup reasonPopup = new ReasonPopup(getContext());
                reasonPopup.showAtLocation(orderListView, Gravity.BOTTOM, 0, 0);
                reasonPopup.setOnReasonSelectedListener(new ReasonPopup.OnReasonSelectedListener() {
                    @Override
                    public void onReasonSelected(String selectedReason) {
                        reason = selectedReason;
                        performAction(1);
                    }
                });
            }
        });
        adapter.setCommentListener(new OrderBtnManageView.OrderCommentListener() {
            @Override
            public void onOrderComment(int order_position, boolean isAddCmt) {
                clickedPosition = order_position;
                Intent intent = new Intent(getContext(), OrderCommentListActivity.class);
                // The cast needs OrderListItem to implement Serializable; otherwise it throws
                // ClassCastException here.
                intent.putExtra("order_data", (Serializable) orders.get(clickedPosition));
                intent.putExtra("is_addcomment", isAddCmt);
                startActivity(intent);
            }
        });
        adapter.setDeleteListener(new OrderBtnManageView.OrderDeleteListener() {
            @Override
            public void onOrderDelete(int order_position) {
                clickedPosition = order_position;
                performAction(3);
            }
        });
        adapter.setLogisticsListener(new OrderBtnManageView.OrderLogisticsListener() {
            @Override
            public void onOrderLogistics(final int order_position) {
                clickedPosition = order_position;
                Intent intent = new Intent(getContext(), ExpressInfoQuerryActivity.class);
                // Passes the first goods item's thumbnail, the goods count and the order number.
                // This assumes the order has at least one goods item.
                intent.putExtra("order_imgurl", orders.get(clickedPosition).getGoodsList().get(0)
                        .getThumb());
                intent.putExtra("order_goods_size", orders.get(clickedPosition).getGoodsList().size
                        ());
                intent.putExtra("order_sn", orders.get(clickedPosition).getOrdersn());
                startActivity(intent);

            }
        });
        adapter.setPayListener(new OrderBtnManageView.OrderPayListener() {
            @Override
            public void onOrderPay(int order_position) {
                clickedPosition = order_position;
                Intent intent = new Intent(getContext(), CheckstandActivity.class);
                intent.putExtra("ordersn", orders.get(clickedPosition).getOrdersn());
                intent.putExtra("price", orders.get(clickedPosition).getPrice());
                // Marks checkout as a group order only when the host's string form contains that
                // activity name.
                if (host.toString().contains("GroupBookingActivity")) {
                    intent.putExtra("from_group", "group_order");
                }
                startActivity(intent);
            }
        });
        adapter.setReceiveListener(new OrderBtnManageView.OrderReceiveListener() {
            @Override
            public void onOrderReceive(int order_position) {
                clickedPosition = order_position;
                showReceiptDialog();

            }
        });
        adapter.setCheckRefundListener(new OrderBtnManageView.CheckRefundListener() {
            @Override
            public void onCheckRefund(int order_position) {
                // The refund detail screen is keyed by the numeric order id, not by the order
                // number used for payment and logistics.
                int order_id = orders.get(order_position).getId();
                clickedPosition = order_position;
                Intent intent = new Intent(getActivity(), RefundOrderDetailActivity.class);
                intent.putExtra("order_id", order_id);
                startActivity(intent);
            }
        });
        adapter.setCancelRefundListener(new OrderBtnManageView.CancelRefundListener() {
            @Override
            public void onCancelRefund(int position) {
                clickedPosition = position;
                performAction(7);
            }
        });
        goHomeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // Finishes the stacked activities before opening MainActivity, so the new home
                // screen is not left above the order screens.
                ActivityStack.finishAllActivities();
                startActivity(intent);
            }
        });
        adapter.setOrderActionListener(new OrderListItemAdapter.OrderActionListener() {
            @Override
            public void onOrderIdAction(int orderid) {
                // Group-order actions skip performAction and go straight to useSpell with the
                // order id.
                useSpell(orderid);
            }
        });
    }

    /**
     * Asks for confirmation before confirming receipt; only the "yes" button sends action 6.
     */
    private void showReceiptDialog() {
        AlertDialog.Builder confirm = new AlertDialog.Builder(getActivity());
        confirm.setTitle("提示");
        confirm.setMessage("亲，您已经收到货物了吗？");
        // The positive slot carries the "no" label and only dismisses the dialog, while the
        // negative slot carries "yes".
        confirm.setPositiveButton(getString(R.string.no), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        confirm.setNegativeButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                performAction(6);
                dialog.dismiss();
            }
        });
        confirm.create().show();
    }

    @Override
    public void performAction(int action) {
        // Dispatches on the action code; any code without a case does nothing after the superclass
        // call.
        super.performAction(action);
        switch (action) {
            case 0: // 查询订单
                JsonRequest<OrderListBean> orderBalancelistreq = createRequest(
                        queryUrl,
                        "",
                        "",
                        OrderListBean.class,
                        new CommonResponseListener<OrderListBean>() {
                            @Override
                            public void onSuccess(OrderListBean tsData) {
                                LogUtils.log(TAG, "onResponse: " + new Gson().toJson(tsData));
                                if (tsData.isSuccess()) {
                                    if (loadMode == startPage) {
                                        if (tsData.getData().getRecords() != null) {
                                            // Clears the old list, then points the field at the
                                            // server's list, so adapter.setOrders below is needed
                                            // for the adapter to see it. Null records leave the
                                            // list and the visibility unchanged.
                                            orders.clear();
                                            orders = tsData.getData().getRecords();
                                            //根据订单数量显示列表或空页面
                                            if (orders.size() > 0) {
                                                orderListView.setVisibility(View.VISIBLE);
                                                emptyLayout.setVisibility(View.GONE);
                                            } else {
                                                orderListView.setVisibility(View.GONE);
                                                emptyLayout.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    } else {
                                        // Fewer than the 10 requested means this was the last
                                        // page; for example, 7 records sets no-more. A full last
                                        // page of 10 sets it one load later, when 0 come back.
                                        if (tsData.getData().getRecords() != null
                                                && tsData.getData().getRecords().size() < 10) {
                                            swipeRefresh.setNoMore(true);//数量小于限制加载数量，说明没数据了
                                        }
                                        if (tsData.getData().getRecords() != null) {
                                            orders.addAll(tsData.getData().getRecords());
                                        }
                                    }
                                    // Re-hands the list on every success, because a first-page
                                    // load may have replaced the list object.
                                    adapter.setOrders(orders);
                                    swipeRefresh.setLoadMore(false);
                                    adapter.notifyDataSetChanged();
                                    // Runs after first-page loads too, so page becomes 2 right
                                    // after a reload.
                                    page++;
                                } else {
                                    // On a server failure the page is not advanced, so the next
                                    // load-more retries the same page.
                                    swipeRefresh.setLoadMore(false);
                                    Toast.makeText(getContext(), tsData.message,
                                            Toast.LENGTH_SHORT).show();
                                }
                                dismissLoading();
                            }
                        });
                // page and limit drive the paging above; limit must stay equal to the 10 in the
                // no-more check.
                orderBalancelistreq.addParam("status", (Object) "0");
                orderBalancelistreq.addParam("page", page);
                orderBalancelistreq.addParam("limit", 10);
                addRequest(orderBalancelistreq);
                break;
            case 3: // 删除订单
                JsonRequest<BaseHttpBean> delOrderReq = createRequest(
                        deleteUrl,
                        "",
                        "",
                        BaseHttpBean.class,
                        new CommonResponseListener<BaseHttpBean>() {
                            @Override
                            public void onSuccess(BaseHttpBean tsData) {
                                handleResponse(tsData);
                            }

                            public void handleResponse(BaseHttpBean response) {
                                if (response.isSuccess()) {
                                    reloadOrders();
                                }
                                dismissLoading();
                            }
                        });
                // Uses the id of the row saved in clickedPosition; a successful delete reloads
                // from page one rather than removing the row locally.
                delOrderReq.addParam("orderid", orders.get(clickedPosition).getId());
                addRequest(delOrderReq);
                break;
            case 1: // 取消订单
                JsonRequest<BaseHttpBean> cancelOrderReq = createRequest(cancelUrl,
                        "",
                        "",
                        BaseHttpBean.class,
                        new CommonResponseListener<BaseHttpBean>() {
                            @Override
                            public void onSuccess(BaseHttpBean tsData) {
                                handleResponse(tsData);
                            }

                            public void handleResponse(BaseHttpBean response) {
                                // Cancel shows the server message whether or not it succeeded.
                                Toast.makeText(getContext(), response.message, Toast.LENGTH_SHORT).show();
                                if (response.isSuccess()) {
                                    reloadOrders();
                                }

                                dismissLoading();
                            }
                        });
                cancelOrderReq.addParam("orderid", orders.get(clickedPosition).getId());
                cancelOrderReq.addParam("reason", (Object) reason);
                addRequest(cancelOrderReq);
                break;
            case 6: // 确认收货
                JsonRequest<BaseHttpBean> confirmReceiveReq = createRequest(confirmUrl,
                        "",
                        "",
                        BaseHttpBean.class,
                        new CommonResponseListener<BaseHttpBean>() {
                            @Override
                            public void onSuccess(BaseHttpBean tsData) {
                                handleResponse(tsData);
                            }

                            public void handleResponse(BaseHttpBean response) {
                                Toast.makeText(getContext(), response.message,
                                        Toast.LENGTH_SHORT).show();
                                if (response.isSuccess()) {
                                    reloadOrders();
                                }
                                dismissLoading();
                            }
                        });
                // Sends the order id of the row whose receipt dialog was confirmed.
                confirmReceiveReq.addParam("orderid", orders.get(clickedPosition).getId());
                addRequest(confirmReceiveReq);
                break;
            case 7: // 取消退款
                JsonRequest<BaseHttpBean> cancelRefundReq = createRequest(refundCancelUrl,
                        "",
                        "",
                        BaseHttpBean.class,
                        new CommonResponseListener<BaseHttpBean>() {
                            @Override
                            public void onSuccess(BaseHttpBean tsData) {
                                handleResponse(tsData);
                            }

                            public void handleResponse(BaseHttpBean response) {
                                LogUtils.log(TAG, "onResponse: " + new Gson().toJson(response));
                                if (response.isSuccess()) {
                                    reloadOrders();
                                } else {
                                    // Cancel refund shows the server message only on failure;
                                    // success just reloads.
                                    Toast.makeText(getActivity(), response.message, Toast.
                                            LENGTH_SHORT).show();
                                }
                                dismissLoading();
                            }
                        });
                cancelRefundReq.addParam("orderid", orders.get(clickedPosition).getId());
                addRequest(cancelRefundReq);
                break;
            default:
                break;
        }
    }

    /**
     * Posts the order id through OkGo directly instead of createRequest and addRequest. It reloads
     * whenever a response is parsed, without checking isSuccess.
     */
    public void useSpell(int orderid) {
        PostRequest<BaseHttpBean> refreshTokenReq = (PostRequest) OkGo
                .post("http://app.shop.example:8080/shop-app-webapp/groups/order/usespell.do")
                .params("orderid", orderid);
        refreshTokenReq.execute(new JsonCallback<BaseHttpBean>() {
            @Override
            public void onParsed(BaseHttpBean baseBean) {
                reloadOrders();
            }
        });
    }
}
