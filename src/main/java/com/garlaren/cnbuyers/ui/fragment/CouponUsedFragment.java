/*
 * Shows a paged list of coupons with status "1" from coupon/query.do, ten per request, plus a link
 * to GetCouponCenterActivity. The first page is requested from initData once the adapter is
 * attached. Pull-down clears page and totalCount and fetches again. Pull-up compares page * 10
 * with the server's totalCount to decide between another request and the no-more footer. The
 * shared callback replaces or extends the list depending on whether the page is the first.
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
import com.garlaren.cnbuyers.adapter.CouponAdapter;
import com.garlaren.cnbuyers.base.BaseFragment;
import com.garlaren.cnbuyers.bean.CouponListBean;
import com.garlaren.cnbuyers.bean.CouponListItem;
import com.garlaren.cnbuyers.network.CommonResponseListener;
import com.garlaren.cnbuyers.network.JsonRequest;
import com.garlaren.cnbuyers.ui.GetCouponCenterActivity;
import com.garlaren.cnbuyers.utils.LogUtils;
import com.garlaren.cnbuyers.widgit.SwipeRefresh.SwipeRefreshPlush;

import java.util.ArrayList;

/**
 * @ClassName: CouponUsedFragment
 * @Description: 已使用优惠卷的页面
 */

public class CouponUsedFragment extends BaseFragment {
    private SwipeRefreshPlush swipeRefresh;
    private ListView listView;
    private LinearLayout emptyLayout;
    private ArrayList<CouponListItem> coupons;
    private CouponAdapter adapter;
    private final int initialPage = 1;
    private int page = initialPage;
    /**
     * This is the total reported by the server in the latest non-empty response, and it is cleared
     * to 0 on pull-down.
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
        // The footer view and its layout parameters are inherited fields.
        swipeRefresh.setNoMoreView(noMoreView, noMoreLayoutParams);
    }

    @Override
    public void initData() {
        coupons = new ArrayList<>();
        // coupons is reassigned on page 1, so the callback calls setCoupons to hand the adapter
        // the current list.
        adapter = new CouponAdapter(getActivity(), coupons);
        listView.setAdapter(adapter);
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
                // Both resets must precede loadData, since page becomes the request's "page"
                // parameter.
                page = initialPage;
                totalCount = 0;
                loadData(0);
                // This is done immediately after queuing the request instead of when the response
                // arrives.
                swipeRefresh.setRefresh(false);
                swipeRefresh.showNoMore(false);
            }

            @Override
            public void onPullUpToRefresh() {
                // totalCount stays 0 until a non-empty response arrives, so early pull-ups only
                // show the no-more footer. Otherwise page advances by 1 until page * 10 records
                // cover totalCount. Example with totalCount 15: page goes 1, 2, and at 2 no
                // further request is sent.
                if (page * 10 >= totalCount) {
                    swipeRefresh.showNoMore(true);
                } else {
                    page++;
                    loadData(0);
                }
            }
        });
        goCouponText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This opens the coupon center screen.
                Intent intent = new Intent(getActivity(), GetCouponCenterActivity.class);
                startActivity(intent);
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
                                // An empty first page shows the empty layout. An empty result keeps
                                // the previous totalCount and list.
                                if (couponListBean.getData() != null && couponListBean.getData().getRecords().size() > 0) {
                                    listView.setVisibility(View.VISIBLE);
                                    emptyLayout.setVisibility(View.GONE);
                                    totalCount = couponListBean.getData().getTotalCount();
                                    if (page == initialPage) {
                                        // The first page discards old rows and adopts the
                                        // response's list. Later pages add their records at the
                                        // end of it, so pages of 10 and 3 give 13 rows.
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
                                // An unsuccessful result only shows the server message, and
                                // neither the list nor totalCount changes.
                                Toast.makeText(getContext(), couponListBean.message, Toast.LENGTH_SHORT).show();
                            }
                            // This runs for both successful and failed results.
                            swipeRefresh.setLoadMore(false);
                            dismissLoading();
                        }
                    });
            // Status "1" separates this list from the status "0" and "2" queries on the same
            // endpoint.
            request.addParam("status", "1");
            request.addParam("page", page);
            // The limit has to stay in step with the factor 10 used in onPullUpToRefresh.
            request.addParam("limit", 10);
            addRequest(request);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.coupon_used_fragment_layout;
    }

    @Override
    public void releaseResources() {

    }
}
