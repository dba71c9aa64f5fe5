/*
 * Shows the brand header on a goods detail page: logo, name and count of goods on sale. Tapping
 * the into-brand view opens GoodsBrandActivity. Before the listener is set, the fields that screen
 * needs are copied from the bound item into a DetailTobrandData, which travels as the "brand_data"
 * extra.
 */
package com.garlaren.cnbuyers.adapter.goodsDetailAdapter;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.DetailTobrandData;
import com.garlaren.cnbuyers.bean.GoodsBrandBean;
import com.garlaren.cnbuyers.ui.GoodsBrandActivity;

public class GoodsDetailBrandTitleAdapter extends BaseDelegateAdapter<GoodsBrandBean.GoodsBrandBeanData> {


    public GoodsDetailBrandTitleAdapter(LayoutHelper h) {
        super(h);
    }

    @Override
    public void onBindItem(ViewHolder holder, GoodsBrandBean.GoodsBrandBeanData item, int position) {
        holder.loadImage(context, R.id.goods_detail_brand_logo, item.pic);
        holder.setText(R.id.goods_detail_brand_name, item.name);
        // The label reads as a count of goods on sale; for example, a total of 12 gives "在售商品 12
        // 件".
        holder.setText(R.id.goods_detail_brand_num, "在售商品 " + item.total + " 件");
        // Built once per bind and declared final so the click listener captures this bind's
        // values; it is passed as one of the object types Intent.putExtra accepts.
        final DetailTobrandData brandData = new DetailTobrandData();
        brandData.advPic = item.advPic;
        brandData.pic = item.pic;
        brandData.name = item.name;
        brandData.id = item.id;
        brandData.description = item.description;
        brandData.uniacid = item.uniacid;
        holder.getView(R.id.into_brand_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GoodsBrandActivity.class);
                intent.putExtra("brand_data", brandData);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.goods_detail_brand_title;
    }

}
