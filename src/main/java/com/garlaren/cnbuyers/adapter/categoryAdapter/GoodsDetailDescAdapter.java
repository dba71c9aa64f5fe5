/*
 * Adds the goods_detail_desc layout as one delegate section of a goods detail list; binding sets
 * nothing, so each row shows only what the layout itself defines.
 */
package com.garlaren.cnbuyers.adapter.categoryAdapter;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.GoodsDetailBean;

public class GoodsDetailDescAdapter extends BaseDelegateAdapter<GoodsDetailBean.GoodsDetailDataBean> {

    public GoodsDetailDescAdapter(LayoutHelper helper) {
        super(helper);
    }

    @Override
    public int getLayoutId() {
        return R.layout.goods_detail_desc;
    }

    @Override
    public void onBindItem(ViewHolder holder, GoodsDetailBean.GoodsDetailDataBean item, int position) {

    }
}
