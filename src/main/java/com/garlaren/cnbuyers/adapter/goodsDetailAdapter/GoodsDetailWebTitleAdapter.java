/*
 * Adds a header row to the goods detail list. It inflates goods_detail_web_title, and its bind
 * step leaves the view as inflated, reading none of the bean's fields.
 */
package com.garlaren.cnbuyers.adapter.goodsDetailAdapter;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.GoodsDetailBean;

public class GoodsDetailWebTitleAdapter extends BaseDelegateAdapter<GoodsDetailBean.GoodsDetailDataBean> {
    public GoodsDetailWebTitleAdapter(LayoutHelper layoutHelper) {
        super(layoutHelper);
    }

    @Override
    public int getLayoutId() {
        return R.layout.goods_detail_web_title;
    }

    @Override
    public void onBindItem(ViewHolder holder, final GoodsDetailBean.GoodsDetailDataBean data, int position) {
    }
}
