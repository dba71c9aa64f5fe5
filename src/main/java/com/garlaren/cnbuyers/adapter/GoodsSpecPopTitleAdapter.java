/*
 * Header row for a spec attribute, inflated from goods_spec_pop_title, that puts each
 * GoodsSpecListBean's title into goods_spec_title_tv, one row per item.
 */
package com.garlaren.cnbuyers.adapter;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.bean.GoodsSpecBean;

/**
 * 商品规格属性头部加载
 */

public class GoodsSpecPopTitleAdapter extends BaseDelegateAdapter<GoodsSpecBean.GoodsSpecDataBean.GoodsSpecListBean> {

    public GoodsSpecPopTitleAdapter(LayoutHelper layoutHelper) {
        super(layoutHelper);
    }

    @Override
    public void onBindItem(ViewHolder holder, GoodsSpecBean.GoodsSpecDataBean.GoodsSpecListBean model, int position) {
        holder.setText(R.id.goods_spec_title_tv, model.title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.goods_spec_pop_title;
    }
}
