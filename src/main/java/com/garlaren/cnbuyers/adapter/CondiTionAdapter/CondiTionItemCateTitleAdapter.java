/*
 * Supplies the heading above the category labels as at most one row: getItemCount returns 0 for a
 * null or empty category list and 1 otherwise. Nothing is bound per row, so the inflated title
 * layout is shown unchanged.
 */
package com.garlaren.cnbuyers.adapter.CondiTionAdapter;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.CondiTionBean;

public class CondiTionItemCateTitleAdapter extends BaseDelegateAdapter<CondiTionBean.CondiTionBeanData.CondiCateItem> {
    public CondiTionItemCateTitleAdapter(LayoutHelper layoutHelper) {
        super(layoutHelper);
    }

    @Override
    public int getItemCount() {
        if(items == null||items.size()==0)
            return 0;
        else
            return 1;
    }

    @Override
    public void bindData(ViewHolder holder, CondiTionBean.CondiTionBeanData.CondiCateItem item, int position) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.condition_cate_item_title;
    }
}
