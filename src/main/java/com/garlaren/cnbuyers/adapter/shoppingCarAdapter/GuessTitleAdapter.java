/*
 * Shows one fixed header row from the guess_title layout. getItemCount is pinned to 1, so the row
 * appears even when no RecommendBean was added, and bindView fills in nothing.
 */
package com.garlaren.cnbuyers.adapter.shoppingCarAdapter;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.RecommendBean;

public class GuessTitleAdapter extends BaseDelegateAdapter<RecommendBean> {

    public GuessTitleAdapter(LayoutHelper layoutHelper) {
        super(layoutHelper);
    }

    @Override
    public void bindView(ViewHolder holder, RecommendBean bean, int position) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.guess_title;
    }
    @Override
    public int getItemCount(){
        return 1;
    }
}
