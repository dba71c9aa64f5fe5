/*
 * Lists coupons with status "0" from coupon/query.do, ten per request, and offers a button that
 * opens GetCouponCenterActivity. Loading starts in onResume rather than initData, so each resume
 * reloads from page 1. Paging is decided by the response rather than by a server total. page
 * advances after every successful response, and loadMode tells the callback whether to replace the
 * list or append to it. A page with fewer than 10 records shows the no-more footer.
 */
package com.garlaren.cnbuyers.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
 * @Title: CouponUnusedFragment
 * @Description: 未使用优惠卷页面
 */

public class CouponUnusedFragment extends BaseFragment {
    private EditText exchangeCodeEdit;
    private TextView exchangeButton;
    private RelativeLayout changeCodeLayout;
    private SwipeRefreshPlush swipeRefresh;
    private LinearLayout emptyLayout;
    private ListView listView;
    private TextView goCouponText;
    private ArrayList<CouponListItem> coupons;
    private CouponAdapter adapter;
    private final int initialPage = 1;
    /**
     * Holds the next page to request. It is advanced in the response callback, not before the
     * request is sent.
     */
    private int page = initialPage;
    // 原始数据的方式=1
    private final int refreshMode = 1;
    // 加载更多的方式=2
    private final int loadMoreMode = 2;
    /**
     * Read inside the callback when the response arrives. A pull-up sets it to loadMoreMode, and
     * only reload sets it back.
     */
    private int loadMode = refreshMode;


    @Override
    public void initView() {
        exchangeCodeEdit = (EditText) findView(R.id.exchange_code_et);
        exchangeButton = (TextView) findView(R.id.exchange_btn);
        changeCodeLayout = (RelativeLayout) findView(R.id.change_code_rl);
        goCouponText = (TextView) findView(R.id.go_get_coupon_tv);
        // The exchange-code row is hidden here, and nothing in this class makes it visible again.
        changeCodeLayout.setVisibility(View.GONE);
        emptyLayout = (LinearLayout) findView(R.id.coupon_empty_ly);
        swipeRefresh = (SwipeRefreshPlush) findView(R.id.coupon_list_swipe_refresh);
        listView = (ListView) findView(R.id.coupon_list);
        /**
         * 设置下拉刷新的颜色
         */
        swipeRefresh.setRefreshColorResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefresh.setNoMoreView(noMoreView, noMoreLayoutParams);
    }

    @Override
    public void initData() {
        coupons = new ArrayList<>();
        adapter = new CouponAdapter(getActivity(), coupons);
        // No request is made here. The first load comes from onResume through reload.
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    private void reload() {
        // Mode and page are reset before loadData because the request parameters and the callback
        // read them.
        loadMode = refreshMode;
        page = initialPage;
        loadData(0);
        swipeRefresh.setRefresh(false);
        swipeRefresh.showNoMore(false);
    }

    @Override
    public void initListener() {
        /**
         * 添加页面滑动监听时间
         */
        swipeRefresh.setOnRefreshListener(new SwipeRefreshPlush.OnRefreshListener() {

            @Override
            public void onPullDownToRefresh() {
                reload();
            }

            @Override
            public void onPullUpToRefresh() {
                // page is not incremented here because the previous successful response already
                // advanced it.
                loadMode = loadMoreMode;
                loadData(0);
            }
        });
        goCouponText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                                if (loadMode == refreshMode) {
                                    if (couponListBean.getData().getRecords() != null) {
                                        if (couponListBean.getData().getRecords().size() > 0) {
                                            coupons.clear();
                                            // The old list is emptied and then replaced by the
                                            // response's list, which later pull-ups append to.
                                            coupons = couponListBean.getData().getRecords();
                                            swipeRefresh.setVisibility(View.VISIBLE);
                                            emptyLayout.setVisibility(View.GONE);
                                        } else {
                                            emptyLayout.setVisibility(View.VISIBLE);
                                            // An empty first page hides the whole refresh
                                            // container, not only the list, and the previous items
                                            // stay in the adapter.
                                            swipeRefresh.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    if (couponListBean.getData().getRecords() != null) {
                                        // A short page means the server has no more records.
                                        // Example: 4 records are appended and the no-more footer
                                        // is shown.
                                        if (couponListBean.getData().getRecords().size() < 10) {
                                            swipeRefresh.showNoMore(true);
                                        }
                                        coupons.addAll(couponListBean.getData().getRecords());
                                    }
                                }
                                adapter.setCoupons(coupons);
                                swipeRefresh.setLoadMore(false);
                                adapter.notifyDataSetChanged();
                                // Example: reload requests page 1, and after success page is 2.
                                // The next pull-up requests page 2, and then page becomes 3.
                                page++;
                            } else {
                                // On failure page is unchanged, so the next pull-up requests the
                                // same page again.
                                Toast.makeText(getContext(), couponListBean.message, Toast.LENGTH_SHORT).show();
                            }
                            // Unlike dismissLoading, setLoadMore(false) runs only on success here.
                            dismissLoading();
                        }
                    });
            // The same endpoint serves the sibling fragments with status "1" and "2".
            request.addParam("status", "0");
            request.addParam("page", page);
            request.addParam("limit", 10);
            addRequest(request);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.coupon_unused_fragment_layout;
    }

    @Override
    public void releaseResources() {

    }
}
