/*
 * Shows the delivery address section of the order screen, using the default address in the
 * discounts bean. If that address or its street line is missing, an add-address block is shown in
 * place of the filled-in block. Tapping either block opens the address manager with the same
 * extra.
 */
package com.garlaren.cnbuyers.adapter.firmOrderAdapter;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.DiscountsBean;
import com.garlaren.cnbuyers.ui.AddressManagerActivity;

/**
 * 订单地址
 */
public class FirmOrderAddressAdapter extends BaseDelegateAdapter<DiscountsBean> {

    public FirmOrderAddressAdapter(LayoutHelper helper) {
        super(helper);
    }

    @Override
    public void bindData(ViewHolder holder, DiscountsBean discountsBean, int position) {
        // A null default address and a null street field are both treated as no address. So an
        // address that is only partly filled still shows the add-address block.
        if(discountsBean.data.defaultAddress==null||discountsBean.data.defaultAddress.address==null){
            // Each branch sets one block visible and the other gone. A recycled view that switches
            // between the two states therefore never shows both blocks.
            holder.setVisibility2(R.id.add_new_address_rl,View.VISIBLE);
            holder.setVisibility2(R.id.add_address_rl,View.GONE);
            holder.getView(R.id.add_new_address_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,AddressManagerActivity.class);
                    // Both blocks send the same extra key and value, so either tap opens the
                    // address manager in the same way.
                    intent.putExtra("tag",1);
                    context.startActivity(intent);
                }
            });
        }else{
            holder.setVisibility2(R.id.add_new_address_rl,View.GONE);
            holder.setVisibility2(R.id.add_address_rl,View.VISIBLE);
            holder.setText(R.id.firm_order_name,discountsBean.data.defaultAddress.realname);
            holder.setText(R.id.firm_order_phone,discountsBean.data.defaultAddress.mobile);
            // The four parts are joined with no separator. For example, province P, city C, area A
            // and street S are shown as PCAS.
            holder.setText(R.id.firm_order_address,
                    discountsBean.data.defaultAddress.province
                            +discountsBean.data.defaultAddress.city
                            +discountsBean.data.defaultAddress.area
                            +discountsBean.data.defaultAddress.address);
            holder.getView(R.id.add_address_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,AddressManagerActivity.class);
                    intent.putExtra("tag",1);
                    context.startActivity(intent);
                }
            });
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.firm_order_address;
    }
}
