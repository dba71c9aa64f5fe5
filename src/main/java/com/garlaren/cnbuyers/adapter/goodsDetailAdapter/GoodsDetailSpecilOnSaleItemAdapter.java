/*
 * Binds each special-offer description string to the text view of its row.
 */
package com.garlaren.cnbuyers.adapter.goodsDetailAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlaren.cnbuyers.R;

public class GoodsDetailSpecilOnSaleItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public GoodsDetailSpecilOnSaleItemAdapter() {
        super(R.layout.goods_detail_special_on_sale_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, final String item) {
        helper.setText(R.id.sales_desc_tv, item);
    }
}
