/*
 * Lists the coupons usable for the order passed in the "order" extra, in a RecyclerView driven by
 * a vlayout VirtualLayoutManager whose DelegateAdapter holds a single coupon adapter. initView
 * picks the endpoint from order.type, querying by goods id and amount for a single goods order or
 * by cart ids otherwise, and appends whatever records come back. initParams must run before
 * initView, which dereferences order.
 */
package com.garlaren.cnbuyers.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.network.CommonResponseListener;
import com.garlaren.cnbuyers.network.JsonRequest;
import com.garlaren.cnbuyers.adapter.selectCouponAdapter.SelectCouponItemAdapter;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.bean.FirmOrderBean;
import com.garlaren.cnbuyers.bean.UsabilityCouponBean;
import com.garlaren.cnbuyers.utils.LogUtils;
import com.garlaren.cnbuyers.widgit.StatusBarUtil;

/*
*选择优惠券界面
*/

public class SelectCouponActivity extends BaseActivity {

    private SelectCouponItemAdapter couponAdapter;

    private RecyclerView recyclerView;

    /**
     * Required extra; initView and both loaders read its fields, so it must be present.
     */
    private FirmOrderBean order;

    private DelegateAdapter delegateAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_coupon_activity);
    }

    @Override
    public void initParams() {

        order = (FirmOrderBean) getIntent().getSerializableExtra("order");

    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarDarkMode(this,true);
        recyclerView = findViewById(R.id.select_coupon_recycle);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The DelegateAdapter is built on the same VirtualLayoutManager set on the RecyclerView,
        // and couponAdapter is added to it as its only child adapter.
        delegateAdapter = new DelegateAdapter(layoutManager);
        recyclerView.setAdapter(delegateAdapter);
        // Starts with no items; rows arrive only through addItems in the loaders.
        couponAdapter = new SelectCouponItemAdapter(null);
        delegateAdapter.addAdapter(couponAdapter);

        // type 1: coupons for a single goods order, otherwise for the cart
        if (order.type == 1){
            loadCouponsByGoods();
        }else {
            loadCouponsByCart();
        }
    }

    @Override
    public void initData() {
        setTopTitle("选择优惠券");
    }

    @Override
    public void initListener() {

    }

    void loadCouponsByGoods(){
        JsonRequest request = buildRequest("coupon/query_by_goods.do","","",UsabilityCouponBean.class,new CommonResponseListener<UsabilityCouponBean>() {
            @Override
            public void onSuccess(UsabilityCouponBean usabilityCouponBean) {
                LogUtils.log(tag, "onResponse: COUPON_QUERY_BY_GOODS_DO" + new Gson().toJson(usabilityCouponBean));
                // Only a non-empty record list is added; the loading indicator is dismissed either
                // way.
                if (usabilityCouponBean.data.records.size() > 0){
                    couponAdapter.addItems(usabilityCouponBean.data.records);
                }
                dismissLoading();
            }
        });
        request.addParam("goodsid",order.goodsid);
        // The order's total price is sent as goodsAmount alongside the goods id.
        request.addParam("goodsAmount",order.totalPrice);
        addRequest(request);
    }

    void loadCouponsByCart(){
        JsonRequest request = buildRequest("coupon/query_by_cart.do","","",UsabilityCouponBean.class,new CommonResponseListener<UsabilityCouponBean>() {
            @Override
            public void onSuccess(UsabilityCouponBean usabilityCouponBean) {
                LogUtils.log(tag, "onResponse: COUPON_QUERY_BY_CART_DO" + new Gson().toJson(usabilityCouponBean));
                // Same handling as the goods query: non-empty records are appended, then loading
                // is dismissed.
                if (usabilityCouponBean.data.records.size() > 0){
                    couponAdapter.addItems(usabilityCouponBean.data.records);
                }
                dismissLoading();
            }
        });
        // The cart query sends only the cart ids.
        request.addParam("cartids",order.cartids);
        addRequest(request);
    }
}
