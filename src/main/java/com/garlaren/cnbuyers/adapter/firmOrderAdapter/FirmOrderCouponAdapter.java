/*
 * Shows the usable-coupon row of the order screen with a title and a count from the coupon data.
 * Taps on the count are passed to a listener that the caller sets.
 */
package com.garlaren.cnbuyers.adapter.firmOrderAdapter;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.UsabilityCouponBean;

/**
 * 优惠券
 */
public class FirmOrderCouponAdapter extends BaseDelegateAdapter<UsabilityCouponBean.UsabilityCouponBeanData> {

    private OnCouponClickListener listener;

    public FirmOrderCouponAdapter(LayoutHelper helper) {
        super(helper);
    }

    @Override
    public void bindData(ViewHolder holder, UsabilityCouponBean.UsabilityCouponBeanData usabilityCouponBeanData, int position) {
        // A null or empty title is shown as an empty string.
        holder.setText(R.id.title,TextUtils.isEmpty(usabilityCouponBeanData.title)?"":usabilityCouponBeanData.title);
        // totalCount is compared with the string "0". A zero count leaves the field blank, and any
        // other value, such as 3, is shown as it is.
        holder.setText(R.id.firm_order_goods_coupon_price,usabilityCouponBeanData.totalCount.equals("0")?"":usabilityCouponBeanData.totalCount+"");
        holder.getView(R.id.firm_order_goods_coupon_price).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setListener must be called before a tap reaches this line, because the listener
                // is used directly.
                listener.onCouponClick();
            }
        });
    }

    public void setListener(OnCouponClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.coupon_item;
    }

    /**
     * A callback with no arguments. The implementer decides what a tap on the coupon count does.
     */
    public interface OnCouponClickListener {
        void onCouponClick();
    }
}
