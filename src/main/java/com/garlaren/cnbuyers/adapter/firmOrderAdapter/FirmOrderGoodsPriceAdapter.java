/*
 * Fills the order screen's price breakdown from the discounts bean and writes the amount to pay
 * into a text view owned by the hosting order activity. Each discount row is shown only when its
 * amount is above zero, and every amount is printed with two decimals. Freight is added to the
 * bean's real price to give the payable total. A callback registered on the function bus under
 * dispatchprice lets a freight price sent later as a string update the freight row and the payable
 * total without a rebind.
 */
package com.garlaren.cnbuyers.adapter.firmOrderAdapter;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.DiscountsBean;
import com.garlaren.cnbuyers.ibus.FunctionBus;
import com.garlaren.cnbuyers.ibus.ParamFunction;
import com.garlaren.cnbuyers.ui.FirmOrderActivity;

import java.math.BigDecimal;

/**
 * 订单价格明细
 */
public class FirmOrderGoodsPriceAdapter extends BaseDelegateAdapter<DiscountsBean> {
    /**
     * The payable amount from the last computation, which is real price plus freight. refresh
     * formats it.
     */
    private BigDecimal realPrice;
    /**
     * The freight used in the current total. It is replaced on each bind and on each dispatchprice
     * callback.
     */
    private BigDecimal freightPrice;//运费

    public FirmOrderGoodsPriceAdapter(LayoutHelper helper) {
        super(helper);
    }

    @Override
    public void bindData(ViewHolder holder, DiscountsBean discountsBean, int position) {
        BigDecimal temp0=new BigDecimal(0);

        // compareTo returns 1 only when the amount is greater than zero, so a zero or negative
        // amount hides its row. For example, 0.00 compares as 0 and the row is hidden. The four
        // checks that follow work the same way.
        if(discountsBean.data.discounts.couponprice.compareTo(temp0)==1){
            holder.setVisibility2(R.id.goods_coupon_price_ll,View.VISIBLE);
        }else{
            holder.setVisibility2(R.id.goods_coupon_price_ll,View.GONE);
        }

        if(discountsBean.data.discounts.distributionprice.compareTo(temp0)==1){
            holder.setVisibility2(R.id.goods_ac_price_ll,View.VISIBLE);
        }else{
            holder.setVisibility2(R.id.goods_ac_price_ll,View.GONE);
        }

        if(discountsBean.data.discounts.vipdiscounts.compareTo(temp0)==1){
            holder.setVisibility2(R.id.goods_member_price_ll,View.VISIBLE);
        }else{
            holder.setVisibility2(R.id.goods_member_price_ll,View.GONE);
        }

        if(discountsBean.data.discounts.promotionprice.compareTo(temp0)==1){
            holder.setVisibility2(R.id.goods_promotion_price_ll,View.VISIBLE);
        }else{
            holder.setVisibility2(R.id.goods_promotion_price_ll,View.GONE);
        }

        if(discountsBean.data.discounts.enoughdeduct.compareTo(temp0)==1){
            holder.setVisibility2(R.id.goods_shop_coupon_price_ll,View.VISIBLE);
        }else{
            holder.setVisibility2(R.id.goods_shop_coupon_price_ll,View.GONE);
        }

        holder.setText(R.id.goods_price,""+String.format("%.2f",discountsBean.data.discounts.marketprice));
        // %.2f rounds a BigDecimal half up, so 12.345 is shown as 12.35.
        holder.setText(R.id.goods_coupon_price,""+String.format("%.2f",discountsBean.data.discounts.couponprice));
        holder.setText(R.id.goods_ac_price,""+String.format("%.2f",discountsBean.data.discounts.distributionprice));
        holder.setText(R.id.goods_member_price,""+String.format("%.2f",discountsBean.data.discounts.vipdiscounts));
        holder.setText(R.id.goods_promotion_price,""+String.format("%.2f",discountsBean.data.discounts.promotionprice));
        holder.setText(R.id.goods_shop_coupon_price,""+String.format("%.2f",discountsBean.data.discounts.enoughdeduct));
        // When the title is null, the label is left as it is.
        if(discountsBean.data.enoughdeducttitle!=null){
            holder.setText(R.id.goods_shop_enoughdeduct_tv,""+discountsBean.data.enoughdeducttitle);
        }

        // With no default address the freight is zero, so the total is the real price alone.
        if(discountsBean.data.defaultAddress==null){
            freightPrice=new BigDecimal("0");
            holder.setText(R.id.goods_freight_price,""+String.format("%.2f",freightPrice));
        }else{
            freightPrice=new BigDecimal(discountsBean.data.dispatch.dispatchprice);
            holder.setText(R.id.goods_freight_price,""+String.format("%.2f",freightPrice));
        }

        // The callback captures this bind's holder and bean, so it updates the rows from that
        // bind. The param must be a decimal string such as "8.00", or new BigDecimal throws.
        FunctionBus.getInstance().registerParamFunction(new ParamFunction<String>("dispatchprice") {
            @Override
            public void execute(String param) {
                freightPrice=new BigDecimal(param);
                holder.setText(R.id.goods_freight_price,""+String.format("%.2f",freightPrice));
                // With a real price of 100.00 and a freight of 8.00, the activity shows 108.00.
                setRealPrice(discountsBean.data.discounts.realprice.add(freightPrice));
                ((TextView)((FirmOrderActivity)context).findView(R.id.firm_order_real_price_tv)).setText(""+refresh());
            }
        });

        // The context must be a FirmOrderActivity, because the payable total is shown in the
        // activity's view and not in this row.
        setRealPrice(discountsBean.data.discounts.realprice.add(freightPrice));
        ((TextView)((FirmOrderActivity)context).findView(R.id.firm_order_real_price_tv)).setText(""+refresh());
    }

    public void setRealPrice(BigDecimal realPrice) {
        this.realPrice=realPrice;
    }

    /**
     * Formats the stored payable amount. It must follow setRealPrice, because formatting a null
     * value prints null.
     */
    public String refresh(){
        return  String.format("%.2f",realPrice);
    }

    @Override
    public int getLayoutId() {
        return R.layout.firm_order_goods_price;
    }
}
