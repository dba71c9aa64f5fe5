/*
 * Builds each free-shipping rule line from an EnoughDispatchInfoBean by joining the order
 * threshold and the areas, and colors the threshold red.
 */
package com.garlaren.cnbuyers.adapter.goodsDetailAdapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.bean.GoodsDetailBean;

public class GoodsDetailPinkageItemAdapter
        extends BaseQuickAdapter<GoodsDetailBean.GoodsDetailDataBean.EnoughDispatchInfoBean, BaseViewHolder> {
    public GoodsDetailPinkageItemAdapter() {
        super(R.layout.goods_detail_pinkage_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GoodsDetailBean.GoodsDetailDataBean.EnoughDispatchInfoBean item) {
        SpannableString span = new SpannableString("满" + item.enoughorder + "包邮地区:"
                + item.enoughareas);
        // The span starts at 1, just after the one-character "满", and runs for the length of
        // enoughorder. For example, an enoughorder of "99" gives "满99包邮地区:…" with "99" at indices
        // 1 to 3 colored; enoughorder must be non-null.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#D8242D")), 1, item.enoughorder.length() + 1
                , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.pinkage_item_desc_tv, span);
    }
}
