package com.garlaren.cnbuyers.widgit.flowLayout;

import android.content.Context;

import com.garlaren.cnbuyers.bean.UsabilityCouponBean;

import java.util.List;

/**
 * Red coupon tags of the goods detail: the coupon's description (e.g. "满0元减10元"), or its name.
 */
public class CouponTagAdapter extends TagCloudLayout.TextTagAdapter<UsabilityCouponBean.UsabilityCouponBeanData.UsabilityCouponItem> {

    public CouponTagAdapter(Context context, List<UsabilityCouponBean.UsabilityCouponBeanData.UsabilityCouponItem> items) {
        super(context, items, 0xFFD8242D, 0xFFD8242D);
    }

    @Override
    protected CharSequence getText(UsabilityCouponBean.UsabilityCouponBeanData.UsabilityCouponItem item) {
        return item.desc != null && item.desc.length() > 0 ? item.desc : item.couponname;
    }
}
