/*
 * Provides a single title row over the country labels when the country list is non-empty, and no
 * row when it is null or empty. The bound item is ignored because the title layout takes no data.
 */
package com.garlaren.cnbuyers.adapter.CondiTionAdapter;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.CondiTionBean;

public class CondiTionItemCountryTitleAdapter extends BaseDelegateAdapter<CondiTionBean.CondiTionBeanData.CondiCountryItem> {
    public CondiTionItemCountryTitleAdapter(LayoutHelper layoutHelper) {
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
    public void bindData(ViewHolder holder, CondiTionBean.CondiTionBeanData.CondiCountryItem item, int position) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.condition_country_item_tile;
    }
}
