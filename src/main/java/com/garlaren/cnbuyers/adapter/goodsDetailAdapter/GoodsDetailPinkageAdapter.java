/*
 * Shows the first shipping entry of the detail data in the free-shipping row, and forwards taps on
 * that row to the OnPinkageClickListener that the host sets.
 */
package com.garlaren.cnbuyers.adapter.goodsDetailAdapter;

import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.GoodsDetailBean;

public class GoodsDetailPinkageAdapter extends BaseDelegateAdapter<GoodsDetailBean.GoodsDetailDataBean> {

    /**
     * Must be set through setListener before the row is tapped, because onClick calls it directly.
     */
    private OnPinkageClickListener listener;

    public GoodsDetailPinkageAdapter(LayoutHelper h) {
        super(h);
    }

    @Override
    public void onBindItem(ViewHolder holder, GoodsDetailBean.GoodsDetailDataBean item, int position) {
        // dispatchInfo must hold at least one entry, and only index 0 is shown; the "" prefix
        // turns the entry into a String whatever its type.
        holder.setText(R.id.pinkage_tv, "" + item.dispatchInfo.get(0));
        holder.getView(R.id.goods_detail_pinkage_inter_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPinkageClick();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.goods_detail_pinkage;
    }


    public void setListener(OnPinkageClickListener listener) {
        this.listener = listener;
    }

    public interface OnPinkageClickListener {
        void onPinkageClick();
    }
}
