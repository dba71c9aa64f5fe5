/*
 * Placeholder row for an empty browsing-history list, inflated from history_list_tmpty_layout with
 * nothing bound. It shows once for each model put in items.
 */
package com.garlaren.cnbuyers.adapter;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.bean.BaseHttpBean;

/**
 * 历史浏览空数据加载
 */

public class HistoryEmptyAdapter extends BaseDelegateAdapter<BaseHttpBean> {

    public HistoryEmptyAdapter(LayoutHelper layoutHelper) {
        super(layoutHelper);
    }

    @Override
    public void onBindItem(ViewHolder holder, BaseHttpBean model, int position) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.history_list_tmpty_layout;
    }
}
