/*
 * Shows the warehouse name as the heading above an order's product list.
 */
package com.garlaren.cnbuyers.adapter.firmOrderAdapter;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.FirmOrderBean;

/**
 * 订单商品列表的仓库标题
 */
public class FirmOrderGoodsListTitleAdapter extends BaseDelegateAdapter<FirmOrderBean> {

    public FirmOrderGoodsListTitleAdapter(LayoutHelper helper) {
        super(helper);
    }

    @Override
    public void bindData(ViewHolder holder, FirmOrderBean firmOrderBean, int position) {
        // The name from the bean is passed straight to the view, with no default for a null value.
        holder.setText(R.id.firm_order_shop_name_tv,firmOrderBean.warehousename);
    }

    @Override
    public int getLayoutId() {
        return R.layout.firm_order_goods_item_title;
    }
}
