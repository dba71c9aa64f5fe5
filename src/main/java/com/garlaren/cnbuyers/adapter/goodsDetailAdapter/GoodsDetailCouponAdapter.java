/*
 * Binds the coupon row of the detail page. The item's records become tags in a TagCloudLayout
 * through CouponTagAdapter, and a tap on the row is forwarded to the OnInterClickListener that the
 * host sets.
 */
package com.garlaren.cnbuyers.adapter.goodsDetailAdapter;

import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.UsabilityCouponBean;
import com.garlaren.cnbuyers.widgit.flowLayout.CouponTagAdapter;
import com.garlaren.cnbuyers.widgit.flowLayout.TagCloudLayout;

public class GoodsDetailCouponAdapter extends BaseDelegateAdapter<UsabilityCouponBean.UsabilityCouponBeanData> {

    /**
     * Set through setListener; it has to be set before the row can be tapped, because onClick
     * calls it without a check.
     */
    private OnInterClickListener listener;

    public GoodsDetailCouponAdapter(LayoutHelper h) {
        super(h);
    }

    @Override
    public void onBindItem(ViewHolder holder, UsabilityCouponBean.UsabilityCouponBeanData item, int position) {
        TagCloudLayout tcl_coupon = (TagCloudLayout) holder.getView(R.id.coupon_tag);
        // A new tag adapter is built on each bind, so the tags always mirror the current records.
        CouponTagAdapter adapter = new CouponTagAdapter(context, item.records);
        tcl_coupon.setAdapter(adapter);
        holder.getView(R.id.goods_detail_coupon_inter_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onInterClick();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.goods_detail_coupon;
    }

    public void setListener(OnInterClickListener listener) {
        this.listener = listener;
    }

    public interface OnInterClickListener {
        void onInterClick();
    }
}
