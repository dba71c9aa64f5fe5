/*
 * Placeholder row for an empty favourites list, inflated from mycollect_list_empty_layout with
 * nothing bound. It appears once for each model the caller puts in items.
 */
package com.garlaren.cnbuyers.adapter;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.bean.BaseHttpBean;

/**
 * 收藏空数据加载
 */

public class CollectEmptyAdapter extends BaseDelegateAdapter<BaseHttpBean> {


    public CollectEmptyAdapter(LayoutHelper layoutHelper) {
        super(layoutHelper);
    }

    @Override
    public void onBindItem(ViewHolder holder, BaseHttpBean model, int position) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.mycollect_list_empty_layout;
    }
}
