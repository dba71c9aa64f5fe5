/*
 * Header row for the invalid-goods section. A tap on its clear view is forwarded to the
 * ClearListener supplied by the host, and this adapter does no clearing itself.
 * ShopCarInvalidGoodsItemAdapter clears this header when its own list empties.
 */
package com.garlaren.cnbuyers.adapter.shoppingCarAdapter;

import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.BaseHttpBean;

public class ShopCarInvalidGoodsTitleAdapter extends BaseDelegateAdapter<BaseHttpBean> {

    private ShopCarInvalidGoodsItemAdapter itemAdapter;

    public ShopCarInvalidGoodsTitleAdapter(LayoutHelper layoutHelper) {
        super(layoutHelper);
    }

    private ClearListener clearListener;


    @Override
    public void bindView(ViewHolder holder, BaseHttpBean item, int position) {
        holder.getView(R.id.clear_invalid_goods_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setClearListener must be called before the first tap, otherwise this throws
                // NullPointerException.
                clearListener.onClear();
            }
        });
    }

    public void setClearListener(ClearListener clearListener) {
        this.clearListener = clearListener;
    }

    public void setItemAdapter(ShopCarInvalidGoodsItemAdapter itemAdapter) {
        this.itemAdapter = itemAdapter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.shop_car_invalid_goods_title;
    }

    /**
     * Implemented by the host; the callback carries no data about which rows to drop.
     */
    public interface ClearListener {
        void onClear();
    }
}
