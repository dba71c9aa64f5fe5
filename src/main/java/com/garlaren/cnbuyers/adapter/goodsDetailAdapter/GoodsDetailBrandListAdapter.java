/*
 * Renders a horizontal strip of the brand's other goods inside the detail page. The outer bind
 * gives the RecyclerView a horizontal LinearLayoutManager and a fresh inner BrandListAdapter, then
 * hands it the brand's goods list. The inner adapter binds each goods card and opens the detail
 * screen for the tapped goods, so one detail page can lead into another.
 */
package com.garlaren.cnbuyers.adapter.goodsDetailAdapter;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.GoodsBrandBean;
import com.garlaren.cnbuyers.ui.GoodsDetailScrollFixActivity;

public class GoodsDetailBrandListAdapter extends BaseDelegateAdapter<GoodsBrandBean.GoodsBrandBeanData> {

    public GoodsDetailBrandListAdapter(LayoutHelper h) {
        super(h);
    }

    @Override
    public void onBindItem(ViewHolder holder, GoodsBrandBean.GoodsBrandBeanData item, int position) {
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.goods_detail_brand_list_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // A new inner adapter is made on each bind, so rows from an earlier bind are dropped
        // rather than reused.
        BrandListAdapter adapter = new BrandListAdapter();
        recyclerView.setAdapter(adapter);
        // brandGoodsList must be non-null here, and data is only handed over when it holds at
        // least four goods; with a size of 3 the strip stays empty.
        if (item.brandGoodsList.size() >= 4) {
            adapter.setNewData(item.brandGoodsList);

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.goods_detail_brand_list;
    }

    /**
     * Non-static inner class, so each instance holds a reference to the outer adapter.
     */
    public class BrandListAdapter extends BaseQuickAdapter<GoodsBrandBean.GoodsBrandBeanData.BrandGoodslistBean, BaseViewHolder> {

        public BrandListAdapter() {
            super(R.layout.goods_detail_brand_item);
        }

        @Override
        protected void convert(BaseViewHolder helper,
                               final GoodsBrandBean.GoodsBrandBeanData.BrandGoodslistBean bean) {
            helper.setText(R.id.goods_detail_brand_list_item_price_tv, "¥" + bean.discounts)
                    .setText(R.id.goods_detail_brand_list_item_name_tv, bean.title);
            Glide.with(mContext).load(bean.thumb)
                    .into((ImageView) helper.getView(R.id.goods_detail_brand_list_item_icon_iv));
            helper.getView(R.id.goods_detail_brand_list_item_card).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, GoodsDetailScrollFixActivity.class);
                    // Same "goods_id" key as the brand list rows use; the final bean ties the tap
                    // to this card's goods.
                    intent.putExtra("goods_id", bean.id);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
