/*
 * Binds each recommended product as a cell showing its image, price, title and sold-out badge, and
 * opens the goods detail screen when the cell is tapped. One cell is bound per RecommendBeanData
 * the base adapter hands to bindView.
 */
package com.garlaren.cnbuyers.adapter.shoppingCarAdapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.RecommendBean;
import com.garlaren.cnbuyers.ui.GoodsDetailScrollFixActivity;

public class RecommendAdapter extends BaseDelegateAdapter<RecommendBean.RecommendBeanData> {

    public RecommendAdapter(LayoutHelper layoutHelper) {
        super(layoutHelper);
    }

    @Override
    public void bindView(ViewHolder holder, final RecommendBean.RecommendBeanData item, int position) {

        holder.loadImage(context, R.id.category_goods_image, item.thumb);
        holder.setText(R.id.category_goods_price_tv, item.discounts);
        holder.setText(R.id.category_goods_name_tv, item.title);
        // total at zero or below counts as sold out; the else branch is needed so a recycled cell
        // does not keep a badge from an earlier item.
        if (item.total <= 0) {
            holder.setVisibility2(R.id.goods_list_soldout_iv, View.VISIBLE);
        } else {
            holder.setVisibility2(R.id.goods_list_soldout_iv, View.GONE);
        }

        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodsDetailScrollFixActivity.class);
                intent.putExtra("goods_id", item.id);
                // The type extra is "shop_car" joined to the host activity's toString, which
                // varies per instance; a context that is not an Activity throws ClassCastException
                // here.
                intent.putExtra("type", "shop_car" + ((Activity) context).toString());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.two_category_fragment_item;
    }

}
