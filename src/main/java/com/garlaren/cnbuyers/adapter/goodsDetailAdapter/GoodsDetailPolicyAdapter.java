/*
 * Puts the detail data's pricedesc into the policy tag view.
 */
package com.garlaren.cnbuyers.adapter.goodsDetailAdapter;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.GoodsDetailBean;

public class GoodsDetailPolicyAdapter extends BaseDelegateAdapter<GoodsDetailBean.GoodsDetailDataBean> {

    public GoodsDetailPolicyAdapter(LayoutHelper h) {
        super(h);
    }

    @Override
    public void onBindItem(ViewHolder holder, GoodsDetailBean.GoodsDetailDataBean item, int position) {
        // A null or empty pricedesc leaves the view untouched, so it keeps the layout's text or
        // whatever an earlier bind set.
        if ((item.pricedesc != null) && (!item.pricedesc.isEmpty())) {
            holder.setText(R.id.policy_tag, item.pricedesc);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.goods_detail_policy;
    }
}
