/*
 * Supplies the heading row above the service chips. It reports one row when there is at least one
 * service item and none otherwise, so the heading disappears with an empty or null list.
 */
package com.garlaren.cnbuyers.adapter.CondiTionAdapter;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.CondiTionBean;

/**
 * 标题适配器
 */
public class CondiTionItemServiceTitleAdapter extends BaseDelegateAdapter<CondiTionBean.CondiTionBeanData.CondiServiceItem> {

    public CondiTionItemServiceTitleAdapter(LayoutHelper c) {
        super(c);
    }

    @Override
    public int getItemCount() {
        return items != null && items.size() != 0 ? 1 : 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.condition_service_item_title;
    }

    /**
     * Nothing is bound here; the layout's static content is shown as it is.
     */
    @Override
    public void onBindItem(ViewHolder holder, final CondiTionBean.CondiTionBeanData.CondiServiceItem item, int position) {
    }
}
