/*
 * Lists the orders the server returns for status 4, ten per page, in a pull-to-refresh list whose
 * row buttons open the comment screen or the logistics screen, or delete the order. The order_type
 * intent extra picks the goods or group endpoints, loadData(0) fetches a page and loadData(3)
 * deletes the order at selectedPosition. The reply callbacks, the adapter and the row listeners
 * all share orderList. refreshCount tags each query so that a reply sent before the latest refresh
 * is ignored, and every onResume starts again from page 1.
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
import com.garlaren.cnbuyers.base.BaseFragment;
import com.garlaren.cnbuyers.bean.BaseHttpBean;
import com.garlaren.cnbuyers.bean.OrderListBean;
import com.garlaren.cnbuyers.bean.OrderListItem;
import com.garlaren.cnbuyers.jpush.PushLogger;
import com.garlaren.cnbuyers.network.CommonResponseListener;
import com.garlaren.cnbuyers.network.JsonRequest;
import com.garlaren.cnbuyers.stack.ActivityStack;
import com.garlaren.cnbuyers.ui.ExpressInfoQuerryActivity;
import com.garlaren.cnbuyers.ui.MainActivity;
import com.garlaren.cnbuyers.ui.OrderCommentListActivity;
import com.garlaren.cnbuyers.utils.LogUtils;
import com.garlaren.cnbuyers.widgit.OrderBtnManageView;
import com.garlaren.cnbuyers.widgit.SwipeRefresh.SwipeRefreshPlush;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <p/>
 * 待评价的订单列表
 **/

public class WaitCommentOrderListFragment extends BaseFragment {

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
    private int refreshCount;

    private int selectedPosition = -1;

    private String queryUrl;
    private String cancelUrl;
    private String confirmUrl;
    private String refundCancelUrl;
    private String deleteUrl;

    @Override
    public void initRequestUrls() {
        // Only "goods_order" and "group_order" assign the endpoints; any other value, or a missing
        // extra, leaves every URL null.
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
        // The fragment and the adapter start on the same list instance; a first-page reply later
        // swaps orderList for the reply's list and hands it over through setOrders. listView must
        // already be set by initViews.
        orderList = new ArrayList<>();
        orderAdapter = new OrderListItemAdapter(getActivity(), orderList);
        listView.setAdapter(orderAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to this screen, for example from the comment screen, reloads page 1, so
        // commented orders drop out of the list.
        refreshList();
    }

    private void refreshList(){
        // Bumping the generation makes any query still in flight stale: its reply fails the
        // requestRefresh check in loadData and is dropped.
        refreshCount++;
        pageIndex = firstPage;
        // Until the reply sets totalCount again, a load-more sees 1 * 10 >= 0 and only shows the
        // no-more footer.
        totalCount = 0;
        loadData(0);
        // The pull spinner stops at once rather than when the reply arrives.
        refreshLayout.setRefresh(false);
        refreshLayout.setNoMore(false);
    }

    @Override
    public void setListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshPlush.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }

            @Override
            public void onLoadMore() {
                // Pages hold 10 rows, so with totalCount 25 page 2 gives 20 < 25 and page 3 is
                // fetched; on page 3, 30 >= 25 ends paging.
                if (pageIndex * 10 >= totalCount) {
                    refreshLayout.setNoMore(true);
                } else {
                    pageIndex++;
                    loadData(0);
                }
            }
        });

        orderAdapter.setCommentListener(new OrderBtnManageView.OrderCommentListener() {
            @Override
            public void onOrderComment(int position,boolean isCheck) {
                selectedPosition = position;
                Intent intent = new Intent(getContext(), OrderCommentListActivity.class);
                // The whole order item goes to the comment screen as a Serializable extra, and
                // isCheck is passed on as is_addcomment.
                intent.putExtra("order_data", (Serializable) orderList.get(selectedPosition));
                intent.putExtra("is_addcomment",isCheck);
                startActivity(intent);
            }
        });

        orderAdapter.setDeleteListener(new OrderBtnManageView.OrderDeleteListener() {
            @Override
            public void onOrderDelete(int position) {
                selectedPosition = position;
                loadData(3);
            }
        });

        orderAdapter.setLogisticsListener(new OrderBtnManageView.OrderLogisticsListener() {
            @Override
            public void onOrderLogistics(int position) {
                selectedPosition = position;
                Intent intent = new Intent(getContext(), ExpressInfoQuerryActivity.class);
                // Takes the first goods entry's thumbnail, so the order needs at least one goods
                // item; the goods count and the order sn go along.
                intent.putExtra("order_imgurl",orderList.get(selectedPosition).getGoodsList().get(0).getThumb());
                intent.putExtra("order_goods_size",orderList.get(selectedPosition).getGoodsList().size());
                intent.putExtra("order_sn",orderList.get(selectedPosition).getOrdersn());
                startActivity(intent);
            }
        });

        goHomeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),MainActivity.class);
                // Every activity on the stack is finished before the home screen opens, so the
                // order screens are not left behind it.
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
                // The generation and page are captured at send time; the reply is judged by these,
                // not by the fields, which a refresh or load-more may change before it arrives.
                final int requestRefresh = refreshCount;
                final int requestPage = pageIndex;
                JsonRequest queryRequest = createRequest(queryUrl, "", "", OrderListBean.class, new CommonResponseListener<OrderListBean>() {
                    @Override
                    public void onSuccess(OrderListBean orderListBean) {
                        LogUtils.log(TAG, "onResponse: " + new Gson().toJson(orderListBean));
                        // Loading is hidden before the stale check, so a dropped reply still
                        // clears it.
                        hideLoading();
                        if (requestRefresh != refreshCount) {
                            return;
                        }
                        refreshLayout.setLoadMore(false);
                        if (orderListBean.isSuccess()) {
                            if (orderListBean.getData() != null && orderListBean.getData().getRecords() != null
                                    && orderListBean.getData().getRecords().size() > 0) {
                                totalCount = orderListBean.getData().getTotalCount();
                                // Page 1 replaces the list; later pages are appended, and a later
                                // page with fewer than 10 rows marks the end.
                                if (requestPage == firstPage) {
                                    orderList.clear();
                                    // orderList now points to the reply's own list, so the next
                                    // appends grow that list.
                                    orderList = orderListBean.getData().getRecords();
                                } else {
                                    if (orderListBean.getData().getRecords().size() < 10){
                                        refreshLayout.setNoMore(true);
                                    }
                                    orderList.addAll(orderList.size(), orderListBean.getData().getRecords());
                                }
                                orderAdapter.setOrders(orderList);
                                orderAdapter.notifyDataSetChanged();
                                listView.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                            } else if (requestPage == firstPage) {
                                listView.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A failed query keeps the current rows and shows the server's
                            // message.
                            Toast.makeText(getContext(), orderListBean.message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // Status "4" selects this list's orders; page counts from 1, and limit 10 matches
                // the page size used in onLoadMore and in the short-page check.
                queryRequest.addParam("status", "4");
                queryRequest.addParam("page", pageIndex);
                queryRequest.addParam("limit", 10);
                addRequest(queryRequest);
                break;
            case 3:
                JsonRequest deleteRequest = createRequest(deleteUrl, "", "", BaseHttpBean.class, new CommonResponseListener() {
                    @Override
                    public void onSuccess(Object object) {
                        handleResult((BaseHttpBean)object);
                    }

                    private void handleResult(BaseHttpBean baseHttpBean) {
                        // The server's message is shown whether or not the delete succeeded.
                        Toast.makeText(getContext(), baseHttpBean.message, Toast.LENGTH_SHORT).show();
                        if (baseHttpBean.isSuccess()) {
                            // The list reloads from page 1.
                            refreshList();
                        }
                        hideLoading();
                    }
                });

                // selectedPosition was set by the delete listener just before this request was
                // built.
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
