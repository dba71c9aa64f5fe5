/*
 * Shows the detail data's otherinfo entries as tags in a TagCloudLayout; each bind builds a new
 * OtherInfoTagAdapter so the tags follow the bound item.
 */
package com.garlaren.cnbuyers.adapter.goodsDetailAdapter;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.GoodsDetailBean;
import com.garlaren.cnbuyers.widgit.flowLayout.OtherInfoTagAdapter;
import com.garlaren.cnbuyers.widgit.flowLayout.TagCloudLayout;

public class GoodsDetailOtherInfoAdapter extends BaseDelegateAdapter<GoodsDetailBean.GoodsDetailDataBean> {
    public GoodsDetailOtherInfoAdapter(LayoutHelper h) {
        super(h);
    }

    @Override
    public void onBindItem(ViewHolder holder, GoodsDetailBean.GoodsDetailDataBean item, int position) {
        TagCloudLayout other = (TagCloudLayout) holder.getView(R.id.other_info_tag);
        OtherInfoTagAdapter otherAdapter = new OtherInfoTagAdapter(context, item.otherinfo);
        other.setAdapter(otherAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.goods_detail_other_info;
    }
}
