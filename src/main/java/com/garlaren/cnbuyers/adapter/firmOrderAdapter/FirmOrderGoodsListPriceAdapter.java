/*
 * Shows the item count and total price for an order's product list. For type 1 it uses only the
 * first entry of the bean's own item list. Otherwise it sums the items held by the linked
 * goods-list adapter, which must be set with setGoodsListAdapter before binding.
 */
package com.garlaren.cnbuyers.adapter.firmOrderAdapter;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.FirmOrderBean;

import java.math.BigDecimal;

/**
 * 订单商品总计
 */
public class FirmOrderGoodsListPriceAdapter extends BaseDelegateAdapter<FirmOrderBean> {

    private FirmOrderGoodsListAdapter goodsListAdapter;

    public FirmOrderGoodsListPriceAdapter(LayoutHelper helper) {
        super(helper);
    }

    @Override
    public void bindData(ViewHolder holder, FirmOrderBean firmOrderBean, int position) {
        if(firmOrderBean.type==1){
            holder.setText(R.id.firm_order_goods_total_count,""+firmOrderBean.orderItem.get(0).total+"");
            // The total is quantity times discounted unit price, computed in BigDecimal. For
            // example, 3 items at 2.50 give 7.50 with no floating-point error.
            holder.setText(R.id.firm_order_goods_total_price,""+new BigDecimal(firmOrderBean.orderItem.get(0).total).multiply(firmOrderBean.orderItem.get(0).discountprice));
        }else{
            int temInt=0;
            BigDecimal temDeci=new BigDecimal("0");
            // For two items with quantities 2 and 1 at 5.00 and 3.50, the loop ends with count 3
            // and price 13.50.
            for(int i=0;i<goodsListAdapter.getItems().size();i++){
                temInt+=goodsListAdapter.getItems().get(i).total;
                temDeci=temDeci.add(new BigDecimal(goodsListAdapter.getItems().get(i).total).multiply(goodsListAdapter.getItems().get(i).discountprice));
            }
            holder.setText(R.id.firm_order_goods_total_count,""+temInt+"");
            holder.setText(R.id.firm_order_goods_total_price,""+temDeci);
        }
    }

    public void setGoodsListAdapter(FirmOrderGoodsListAdapter goodsListAdapter) {
        this.goodsListAdapter = goodsListAdapter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.firm_order_goods_item_price;
    }
}
