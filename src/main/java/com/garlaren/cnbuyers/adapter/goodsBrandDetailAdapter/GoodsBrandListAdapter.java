/*
 * Binds each brand goods entry to a card row. Glide loads the thumbnail, the title and a
 * yen-prefixed discount price fill the text views, and tapping the card opens
 * GoodsDetailScrollFixActivity for that goods. The constructor fixes the row layout, and
 * BaseQuickAdapter calls convert once for each row it binds.
 */
package com.garlaren.cnbuyers.adapter.goodsBrandDetailAdapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.bean.GoodsBrandListBean;
import com.garlaren.cnbuyers.ui.GoodsDetailScrollFixActivity;

public class GoodsBrandListAdapter extends BaseQuickAdapter<GoodsBrandListBean.GoodsBrandListData.BrandListBean, BaseViewHolder> {
    public GoodsBrandListAdapter() {
        super(R.layout.brand_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GoodsBrandListBean.GoodsBrandListData.BrandListBean bean) {
        Glide.with(mContext).load(bean.thumb).into((ImageView) helper.getView(R.id.brand_list_item_icon_iv));
        helper.setText(R.id.brand_list_item_name_tv, bean.title).
                setText(R.id.brand_list_item_price_tv, "¥" + bean.discounts);
        helper.getView(R.id.brand_list_item_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodsDetailScrollFixActivity.class);
                // The detail screen reads the goods under the "goods_id" extra key; bean is final
                // so the listener keeps this row's bean rather than a later one.
                intent.putExtra("goods_id", bean.id);
                mContext.startActivity(intent);
            }
        });
    }
}
