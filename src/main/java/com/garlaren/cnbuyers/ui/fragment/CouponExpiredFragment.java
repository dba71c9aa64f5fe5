/*
 * Shows a paged list of coupons fetched from coupon/query.do with status "2", ten records per
 * request. initData binds an adapter to an empty list and asks for page 1. Pull-down resets the
 * paging state and reloads, and pull-up advances page while totalCount says more records exist.
 * The response callback replaces the list on page 1 and appends on later pages, switching between
 * the list and the empty layout. initData and initListener use views found in initView, so
 * initView has to run first.
 */
package com.garlaren.cnbuyers.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.CouponAdapter;
import com.garlaren.cnbuyers.base.BaseFragment;
import com.garlaren.cnbuyers.bean.CouponListBean;
import com.garlaren.cnbuyers.bean.CouponListItem;
import com.garlaren.cnbuyers.network.CommonResponseListener;
import com.garlaren.cnbuyers.network.JsonRequest;
import com.garlaren.cnbuyers.utils.LogUtils;
import com.garlaren.cnbuyers.widgit.SwipeRefresh.SwipeRefreshPlush;

import java.util.ArrayList;

public class CouponExpiredFragment extends BaseFragment {
    private SwipeRefreshPlush swipeRefresh;
    private ListView listView;
    private LinearLayout emptyLayout;
    private ArrayList<CouponListItem> coupons;
    private CouponAdapter adapter;
    /**
     * Pages are counted from 1, and page is sent as the request's "page" parameter.
     */
    private final int initialPage = 1;
    private int page = initialPage;
    /**
     * Server-reported total from the last non-empty response. The pull-down handler sets it to 0
     * before reloading.
     */
    private int totalCount;
    private TextView goCouponText;

    @Override
    public void initView() {
        emptyLayout = (LinearLayout) findView(R.id.coupon_empty_ly);
        swipeRefresh = (SwipeRefreshPlush) findView(R.id.coupon_list_swipe_refresh);
        listView = (ListView) findView(R.id.coupon_list);
        goCouponText = (TextView) findView(R.id.go_get_coupon_tv);
        /*
         * 设置下拉刷新的颜色
		 */
        swipeRefresh.setRefreshColorResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // noMoreView and noMoreLayoutParams are not declared here and come from the base class.
        // showNoMore later toggles this footer.
        swipeRefresh.setNoMoreView(noMoreView, noMoreLayoutParams);
    }


    @Override
    public void releaseResources() {

    }

    @Override
    public void initData() {
        coupons = new ArrayList<>();
        // The adapter starts with this list object, but page 1 replaces the coupons reference, so
        // the callback passes the current list back with setCoupons.
        adapter = new CouponAdapter(getActivity(), coupons);
        listView.setAdapter(adapter);

        // Only method 0 makes loadData build a request.
        loadData(0);
    }

    @Override
    public void initListener() {
        /**
         * 下拉刷新监听
         */
        swipeRefresh.setOnRefreshListener(new SwipeRefreshPlush.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // page is read when the request parameters are built, so it must be reset before
                // loadData.
                page = initialPage;
                totalCount = 0;
                loadData(0);
                // These run right after the request is queued, not in the response callback.
                swipeRefresh.setRefresh(false);
                swipeRefresh.showNoMore(false);
            }

            @Override
            public void onPullUpToRefresh() {
                // page grows by 1 on each pull-up until page * 10 records cover the server's
                // totalCount. Example with totalCount 25: page goes 1, 2, 3, and at 3 only the
                // no-more footer is shown. Until a non-empty response arrives, totalCount is 0, so a
                // pull-up only shows the footer.
                if (page * 10 >= totalCount) {
                    swipeRefresh.showNoMore(true);
                } else {
                    page++;
                    loadData(0);
                }
            }
        });
    }

    @Override
    public void loadData(int method) {
        super.loadData(method);
        if (method == 0) {
            JsonRequest request = buildRequest("coupon/query.do", "", "",
                    CouponListBean.class, new CommonResponseListener<CouponListBean>() {
                        @Override
                        public void onSuccess(CouponListBean couponListBean) {
                            LogUtils.log(TAG, "onResponse: " + new Gson().toJson(couponListBean));
                            if (couponListBean.isSuccess()) {
                                // A missing data block or zero records leaves totalCount and the
                                // current list unchanged; on the first page it shows the empty layout.
                                if (couponListBean.getData() != null && couponListBean.getData().getRecords().size() > 0) {
                                    listView.setVisibility(View.VISIBLE);
                                    emptyLayout.setVisibility(View.GONE);
                                    totalCount = couponListBean.getData().getTotalCount();
                                    if (page == initialPage) {
                                        // On page 1 the old list is emptied and then swapped for
                                        // the response's list, so later pages append to the
                                        // server's list object. Example: page 1 returns 10 records
                                        // and page 2 returns 5, giving 15 rows.
                                        coupons.clear();
                                        coupons = couponListBean.getData().getRecords();
                                    } else {
                                        coupons.addAll(coupons.size(), couponListBean.getData().getRecords());
                                    }
                                    adapter.setCoupons(coupons);
                                    adapter.notifyDataSetChanged();
                                } else if (page == initialPage) {
                                    listView.setVisibility(View.GONE);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                }

                            } else {
                                // A failed result shows the server message and keeps the current
                                // list and paging state.
                                Toast.makeText(getContext(), couponListBean.message, Toast.LENGTH_SHORT).show();
                            }
                            // This runs for both successful and failed results.
                            swipeRefresh.setLoadMore(false);
                            dismissLoading();
                        }
                    });
            // The sibling fragments call the same endpoint with status "0" and "1".
            request.addParam("status", "2");
            request.addParam("page", page);
            // The limit of 10 matches the page * 10 test in the pull-up handler.
            request.addParam("limit", 10);
            addRequest(request);
        }
    }

    @Override
    public int getLayoutId() {
        // This layout is shared with CouponUsedFragment.
        return R.layout.coupon_used_fragment_layout;
    }
}
