/*
 * Binds one ordered product per row: its thumbnail, discounted unit price, quantity, title and
 * chosen option. The totals-row adapter reads this adapter's items to compute its sums.
 */
package com.garlaren.cnbuyers.adapter.firmOrderAdapter;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.FirmOrderBean;

/**
 * 订单商品的详情列表
 */
public class FirmOrderGoodsListAdapter extends BaseDelegateAdapter<FirmOrderBean.FirmOrderBeanItem> {

    private FirmOrderGoodsListPriceAdapter priceAdapter;

    public FirmOrderGoodsListAdapter(LayoutHelper helper) {
        super(helper);
    }

    @Override
    public void bindData(ViewHolder holder, FirmOrderBean.FirmOrderBeanItem firmOrderBeanItem, int position) {
        holder.loadImage(context,R.id.firm_order_photo_iv,firmOrderBeanItem.thumb);
        // Each value is prefixed with an empty string so that it becomes text. A null field, such
        // as a missing option name, shows as the word null.
        holder.setText(R.id.firm_order_goods_price,""+firmOrderBeanItem.discountprice);
        holder.setText(R.id.firm_order_desc_tv,""+firmOrderBeanItem.total);
        holder.setText(R.id.firm_order_title_tv,""+firmOrderBeanItem.goodstitle);
        holder.setText(R.id.firm_order_option_tv,""+firmOrderBeanItem.optionname);
    }

    public void setPriceAdapter(FirmOrderGoodsListPriceAdapter priceAdapter) {
        this.priceAdapter = priceAdapter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.firm_order_goods_item;
    }
}
