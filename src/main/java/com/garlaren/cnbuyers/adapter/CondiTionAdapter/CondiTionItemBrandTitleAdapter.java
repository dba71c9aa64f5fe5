/*
 * Adds a single heading row above the brand labels, shown only when the brand list has entries.
 * The row count is capped at 1 whatever the list size, and bindData leaves the inflated layout as
 * it is.
 */
package com.garlaren.cnbuyers.adapter.CondiTionAdapter;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.CondiTionBean;

public class CondiTionItemBrandTitleAdapter extends BaseDelegateAdapter<CondiTionBean.CondiTionBeanData.CondiBrandItem> {
    public CondiTionItemBrandTitleAdapter(LayoutHelper layoutHelper) {
        super(layoutHelper);
    }

    @Override
    public int getItemCount() {
        if (items == null || items.size() == 0)
            return 0;
        else
            return 1;
    }

    @Override
    public void bindData(ViewHolder holder, CondiTionBean.CondiTionBeanData.CondiBrandItem item, int position) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.condition_brand_item_tile;
    }
}
