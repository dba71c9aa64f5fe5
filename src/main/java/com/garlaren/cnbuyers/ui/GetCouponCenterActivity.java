/*
 * Pages through claimable coupons from coupon_center/query.do, 10 per page with status "0", in a
 * pull-to-refresh list. When the adapter reports a selection, the coupon is claimed through
 * coupon_center/get.do. The listeners and the response handler share page and loadMode: refresh
 * and load-more set these before calling requestData(0). The response then uses loadMode to
 * replace or append records and advances page. A successful claim reloads from the first page.
 */
package com.garlaren.cnbuyers.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.CouponCenterAdapter;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.bean.BaseHttpBean;
import com.garlaren.cnbuyers.bean.CouponListBean;
import com.garlaren.cnbuyers.bean.CouponListItem;
import com.garlaren.cnbuyers.network.CommonResponseListener;
import com.garlaren.cnbuyers.network.JsonRequest;
import com.garlaren.cnbuyers.utils.LogUtils;
import com.garlaren.cnbuyers.widgit.SwipeRefresh.SwipeRefreshPlush;
import com.garlaren.cnbuyers.widgit.StatusBarUtil;

import java.util.ArrayList;

public class GetCouponCenterActivity extends BaseActivity{

    private LinearLayout emptyLayout;
    private ListView couponListView;
    private SwipeRefreshPlush swipeRefresh;
    private View footerView;
    private ArrayList<CouponListItem> coupons;
    private CouponCenterAdapter couponAdapter;
    /**
     * refreshMode and firstPage are both 1. A refresh therefore passes the loadMode == firstPage
     * test and replaces the list, just as the initial load does; only loadMoreMode, 2, appends.
     */
    private final int refreshMode = 1;
    /**
     * This is the page number for the next query. Every successful list response increments it,
     * including a first-page load.
     */
    private int page = 1;
    private final int firstPage = 1;
    private final int loadMoreMode = 2;
    private int loadMode = firstPage;
    /**
     * The selection listener sets this, and the claim request sends it as couponid.
     */
    private String couponId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_coupon_center_layout);
    }

    @Override
    public void initData() {
        String id = getIntent().getStringExtra("messageId");
        // The messageId extra is passed straight to readMessage; this activity makes no other use
        // of it.
        readMessage(id);
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarDarkMode(this, true);
        emptyLayout = (LinearLayout) findView(R.id.coupon_empty_ly);
        couponListView = (ListView) findView(R.id.coupon_list);
        swipeRefresh = (SwipeRefreshPlush) findView(R.id.coupon_list_swipe_refresh);
        swipeRefresh.setRefreshColorResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // The adapter starts with an empty list. Responses hand it a list through setCoupons.
        coupons = new ArrayList<>();
        couponAdapter = new CouponCenterAdapter(this,coupons);
        couponListView.setAdapter(couponAdapter);
        // The footer spans the full width with 10 pixels of padding on every side.
        footerView = LayoutInflater.from(this).inflate(R.layout.item_no_more, null, false);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView.setPadding(10, 10, 10, 10);
        swipeRefresh.setFooterView(footerView, layoutParams);
    }

    @Override
    public void initContent() {
        setTitleText("领券中心");
        requestData(0);
    }

    @Override
    public void initListener() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshPlush.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and clears the no-more-data flag so load-more works
                // again. The refresh spinner is stopped immediately, without waiting for the
                // response.
                loadMode = refreshMode;
                page = firstPage;
                requestData(0);
                swipeRefresh.setRefresh(false);
                swipeRefresh.setNoMoreData(false);
            }

            @Override
            public void onLoadMore() {
                // Load-more reuses the current page, which the previous successful response has
                // already advanced.
                loadMode = loadMoreMode;
                requestData(0);
            }
        });

        couponAdapter.setOnCouponSelectListener(new CouponCenterAdapter.OnCouponSelectListener() {
            @Override
            public void onCouponSelected(String couponId) {
                GetCouponCenterActivity.this.couponId = couponId;
                requestData(1);
            }
        });
    }

    // 0: query coupon list, 1: receive the selected coupon
    @Override
    public void requestData(int code) {
        super.requestData(code);
        switch (code) {
            case 0:
                JsonRequest<CouponListBean> couponListBeanJsonRequest = buildRequest(
                        "coupon_center/query.do",
                        "",
                        "",
                        CouponListBean.class,
                        new CommonResponseListener<CouponListBean>() {
                    @Override
                    public  void onSuccess(CouponListBean response) {
                        LogUtils.log(TAG, "onResponse: " + new Gson().toJson(response));
                        if (response.isSuccess()) {
                            // Worked example: the initial load sends page 1, replaces the list and
                            // sets page to 2. A load-more then sends page 2; if it returns 7
                            // records, 7 is below 10, so no-more-data is set, the records are
                            // appended and page becomes 3.
                            if (loadMode == firstPage) {
                                // On a first-page load, null records leave the list and empty view
                                // as they were. Zero records hide the list and show the empty
                                // layout.
                                if (response.getData().getRecords() != null) {
                                    if (response.getData().getRecords().size()>0) {
                                        coupons.clear();
                                        // The field now points at the response's list, so later
                                        // load-more appends go into that list.
                                        coupons = response.getData().getRecords();
                                        couponAdapter.setCoupons(coupons);
                                        couponListView.setVisibility(View.VISIBLE);
                                        emptyLayout.setVisibility(View.GONE);
                                    } else {
                                        couponListView.setVisibility(View.GONE);
                                        emptyLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                // A page shorter than the limit of 10 is treated as the last page.
                                // This threshold must match the limit parameter sent below.
                                if (response.getData().getRecords().size()<10) {
                                    swipeRefresh.setNoMoreData(true);
                                }
                                coupons.addAll(response.getData().getRecords());
                                couponAdapter.setCoupons(coupons);
                            }

                            // Stops the load-more spinner in both modes, before the adapter is
                            // notified.
                            swipeRefresh.setLoadMore(false);
                            couponAdapter.notifyDataSetChanged();
                            page++;
                        } else {
                            Toast.makeText(GetCouponCenterActivity.this, response.message, Toast.LENGTH_SHORT).show();
                        }

                        dismissLoading();
                    }

                    @Override
                    public void handleError(BaseHttpBean response) {
                        // On error the load-more spinner is stopped so the user can try again.
                        // page is not advanced.
                        super.handleError(response);
                        swipeRefresh.setLoadMore(false);
                    }
                }
                );
                // Only coupons with status "0" are requested, 10 per page.
                couponListBeanJsonRequest.addParam("status", "0");
                couponListBeanJsonRequest.addParam("page", page);
                couponListBeanJsonRequest.addParam("limit", 10);
                addRequest(couponListBeanJsonRequest);
                break;
            case 1:

                JsonRequest<BaseHttpBean> getCouponJsonRequest = buildRequest(
                        "coupon_center/get.do",
                        "",
                        "",
                        BaseHttpBean.class,
                        new CommonResponseListener<BaseHttpBean>() {
                            @Override
                            public  void onSuccess(BaseHttpBean response) {
                        LogUtils.log(TAG, "onResponse: " + new Gson().toJson(response));
                        if (response.isSuccess()) {
                            Toast.makeText(GetCouponCenterActivity.this, "领取成功", Toast.LENGTH_SHORT).show();
                            // After a successful claim, the list reloads from page 1 in the same
                            // way a pull-to-refresh does.
                            loadMode = refreshMode;
                            page = firstPage;
                            requestData(0);
                            swipeRefresh.setRefresh(false);
                            swipeRefresh.setNoMoreData(false);
                        } else {
                            Toast.makeText(GetCouponCenterActivity.this, response.message, Toast.LENGTH_SHORT).show();
                        }

                        dismissLoading();
                    }
                }
                );
                // The coupon id sent is the one from the latest adapter selection.
                getCouponJsonRequest.addParam("couponid", couponId);
                addRequest(getCouponJsonRequest);
                break;
            default:break;
        }
    }
}
