/*
 * Binds the special-offer row. The enoughDeduct strings become tags in a TagCloudLayout through
 * SpecialTagAdapter, and taps on the row go to the OnSpecialClickListener that the host sets.
 */
package com.garlaren.cnbuyers.adapter.goodsDetailAdapter;

import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.GoodsDetailBean;
import com.garlaren.cnbuyers.widgit.flowLayout.SpecialTagAdapter;
import com.garlaren.cnbuyers.widgit.flowLayout.TagCloudLayout;

public class GoodsDetailSpecilOnSaleAdapter extends BaseDelegateAdapter<GoodsDetailBean.GoodsDetailDataBean> {

    /**
     * Must be set through setListener before the row is tapped, because onClick calls it directly.
     */
    private OnSpecialClickListener listener;

    public GoodsDetailSpecilOnSaleAdapter(LayoutHelper h) {
        super(h);
    }

    @Override
    public void onBindItem(ViewHolder holder, GoodsDetailBean.GoodsDetailDataBean item, int position) {
        TagCloudLayout tagSale = (TagCloudLayout) holder.getView(R.id.special_tag);
        SpecialTagAdapter adapter = new SpecialTagAdapter(context, item.enoughDeduct);
        // enoughDeduct must hold at least one non-null entry, since length is called on its first
        // element.
        item.enoughDeduct.get(0).length();
        tagSale.setAdapter(adapter);
        // Each bind sets a new listener, which replaces the one from an earlier bind of this view.
        holder.getView(R.id.goods_detail_special_inter_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSpecialClick();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.goods_detail_special_on_sale;
    }

    public void setListener(OnSpecialClickListener listener) {
        this.listener = listener;
    }

    public interface OnSpecialClickListener {
        void onSpecialClick();
    }
}
