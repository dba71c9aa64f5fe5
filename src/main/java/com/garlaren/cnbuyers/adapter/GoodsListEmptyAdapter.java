/*
 * Placeholder row for an empty goods list, inflated from goods_list_empty_data. Tapping its
 * goods_list_empty_tv view opens SearchGoodsActivity. As many rows appear as items holds.
 */
package com.garlaren.cnbuyers.adapter;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.bean.BaseHttpBean;
import com.garlaren.cnbuyers.ui.SearchGoodsActivity;

/**
 * 商品列表空数据 数据加载
 */

public class GoodsListEmptyAdapter extends BaseDelegateAdapter<BaseHttpBean> {

    public GoodsListEmptyAdapter(LayoutHelper layoutHelper) {
        super(layoutHelper);
    }

    @Override
    public void onBindItem(ViewHolder holder, BaseHttpBean model, int position) {
        View goodList = holder.getView(R.id.goods_list_empty_tv);
        // A new listener is set on each bind, replacing the one set before on a recycled row.
        goodList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击搜索商品页面
                Intent intent = new Intent(context, SearchGoodsActivity.class);
                // context is the parent's Context that the base adapter captured when the row was
                // created.
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.goods_list_empty_data;
    }
}
