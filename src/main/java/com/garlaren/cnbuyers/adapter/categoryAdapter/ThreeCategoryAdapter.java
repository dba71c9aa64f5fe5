/*
 * Lists the goods of a category, each row showing a thumbnail, short title, discounted price,
 * name, and a sold-out mark when stock runs out. Tapping a row opens GoodsDetailScrollFixActivity
 * with that goods' id.
 */
package com.garlaren.cnbuyers.adapter.categoryAdapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.GoodsListBean;
import com.garlaren.cnbuyers.ui.GoodsDetailScrollFixActivity;

public class ThreeCategoryAdapter extends BaseDelegateAdapter<GoodsListBean.ThreeGoodsBean.RecordsBean> {
    public ThreeCategoryAdapter(LayoutHelper helper) {
        super(helper);
    }

    @Override
    public int getLayoutId() {
        return R.layout.two_category_fragment_item;
    }

    @Override
    public void onBindItem(ViewHolder holder, final GoodsListBean.ThreeGoodsBean.RecordsBean item, int position) {
        // The thumb is passed as-is; unlike the right-pane adapters, no imageUrl prefix is added
        // for relative paths.
        holder.loadImage(context, R.id.category_goods_image, item.thumb);
        holder.setText(R.id.category_goods_short_title_tv, item.shorttitle);
        holder.setText(R.id.category_goods_price_tv, item.discounts);
        holder.setText(R.id.category_goods_name_tv, item.title);
        // A total of 0 or less shows the sold-out mark, so 0 shows it and 3 hides it; both
        // branches set visibility because rows are reused.
        if(item.total<=0) {
            holder.setVisibility2(R.id.goods_list_soldout_iv, View.VISIBLE);
        }else{
            holder.setVisibility2(R.id.goods_list_soldout_iv, View.GONE);
        }

        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GoodsDetailScrollFixActivity.class);
                intent.putExtra("goods_id", item.id);
                // The cast requires an Activity context; the extra holds that activity's
                // toString() text.
                intent.putExtra("type", ((Activity)context).toString());
                context.startActivity(intent);
            }
        });
    }
}
