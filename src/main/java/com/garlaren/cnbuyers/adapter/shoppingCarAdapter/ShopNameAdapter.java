/*
 * Binds the header row of a warehouse group in the shopping cart, showing the warehouse name and,
 * only when enoughremark is non-null, a remark row. Tapping either the name or the remark row
 * opens GoodsListActivity for that warehouse, passing a CategoryBody with its name and numeric id
 * plus the type tag "shop_car".
 */
package com.garlaren.cnbuyers.adapter.shoppingCarAdapter;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.CategoryBody;
import com.garlaren.cnbuyers.bean.ShopCarBean;
import com.garlaren.cnbuyers.ui.GoodsListActivity;

public class ShopNameAdapter extends BaseDelegateAdapter<ShopCarBean.ShopCarBeanData.ShopCarBeanValidBean> {
    public ShopNameAdapter(LayoutHelper layoutHelper) {
        super(layoutHelper);
    }

    @Override
    public int getLayoutId() {
        return R.layout.shop_car_name;
    }

    @Override
    public void bindView(ViewHolder holder, final ShopCarBean.ShopCarBeanData.ShopCarBeanValidBean bean, int position) {
        holder.setText(R.id.shop_car_name_tv, bean.warehousename);
        // A null remark hides the whole remark row with GONE so it takes no space; an empty string
        // still shows it.
        if (bean.enoughremark != null) {
            holder.setText(R.id.shop_car_name_ac_tv, bean.enoughremark);
            holder.setVisibility2(R.id.shop_car_name_ac_ll, View.VISIBLE);
        } else {
            holder.setVisibility2(R.id.shop_car_name_ac_ll, View.GONE);
        }

        holder.getView(R.id.shop_car_name_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CategoryBody categoryBody = new CategoryBody();
                categoryBody.name = bean.warehousename;
                // warehouseid is a string; a value that is not a decimal integer makes parseInt
                // throw NumberFormatException on tap.
                categoryBody.id = Integer.parseInt(bean.warehouseid);
                Intent intent = new Intent(context, GoodsListActivity.class);
                intent.putExtra("goods_data", categoryBody);
                intent.putExtra("type", "shop_car");
                context.startActivity(intent);
            }
        });

        // Same navigation as the name tap, so both targets lead to the same warehouse goods list.
        holder.getView(R.id.shop_car_name_ac_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CategoryBody categoryBody = new CategoryBody();
                categoryBody.name = bean.warehousename;
                categoryBody.id = Integer.parseInt(bean.warehouseid);
                Intent intent = new Intent(context, GoodsListActivity.class);
                intent.putExtra("goods_data", categoryBody);
                intent.putExtra("type", "shop_car");
                context.startActivity(intent);
            }
        });
    }
}
