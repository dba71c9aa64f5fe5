/*
 * Shows the delivery method row of the order screen using only its layout.
 */
package com.garlaren.cnbuyers.adapter.firmOrderAdapter;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.BaseHttpBean;

/**
 * 配送方式
 */
public class FirmOrderLogisticsAdapter extends BaseDelegateAdapter<BaseHttpBean> {

    public FirmOrderLogisticsAdapter(LayoutHelper helper) {
        super(helper);
    }

    /**
     * Nothing is bound, so the row always shows the layout's fixed content, whatever bean it
     * receives.
     */
    @Override
    public void bindData(ViewHolder holder, BaseHttpBean baseHttpBean, int position) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.logistics_item;
    }
}
