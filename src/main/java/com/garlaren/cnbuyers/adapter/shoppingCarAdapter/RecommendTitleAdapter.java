/*
 * Static header row from the recommend_title layout with an empty bindView. Unlike
 * GuessTitleAdapter it leaves getItemCount to the base adapter, so it shows only as many rows as
 * it has items.
 */
package com.garlaren.cnbuyers.adapter.shoppingCarAdapter;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.BaseHttpBean;

public class RecommendTitleAdapter extends BaseDelegateAdapter<BaseHttpBean> {


    public RecommendTitleAdapter(LayoutHelper layoutHelper) {
        super(layoutHelper);
    }

    @Override
    public void bindView(ViewHolder holder, BaseHttpBean bean, int position) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.recommend_title;
    }
}
