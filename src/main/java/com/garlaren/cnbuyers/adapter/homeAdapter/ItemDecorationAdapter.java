/*
 * Places a static decoration layout in the vlayout list. bindData does nothing, so each row
 * depends only on the layout file and the LayoutHelper given to the constructor.
 */
package com.garlaren.cnbuyers.adapter.homeAdapter;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.BaseBean;

public class ItemDecorationAdapter extends BaseDelegateAdapter<BaseBean> {
    public ItemDecorationAdapter(LayoutHelper layout) {
        super(layout);
    }

    @Override
    public void bindData(ViewHolder holder, BaseBean bean, int pos) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_decoration;
    }
}
