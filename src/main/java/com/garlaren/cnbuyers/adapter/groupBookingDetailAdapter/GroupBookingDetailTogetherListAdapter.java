/*
 * Hosts a horizontal list inside one vlayout row. onBindItem gives the inner RecyclerView a
 * horizontal LinearLayoutManager and a fresh GroupTogetherListAdapter fed with data.data.records.
 * The inner adapter inflates group_together_list_item for each record. Its convert step fills
 * nothing, so each item shows its layout as inflated.
 */
package com.garlaren.cnbuyers.adapter.groupBookingDetailAdapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.GroupTogetherBean;

public class GroupBookingDetailTogetherListAdapter extends BaseDelegateAdapter<GroupTogetherBean> {

    public GroupBookingDetailTogetherListAdapter(com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(layoutHelper);
    }

    @Override
    public int getLayoutId() {
        return R.layout.group_booking_detail_together_list;
    }

    @Override
    public void onBindItem(ViewHolder holder, GroupTogetherBean data, int position) {
        RecyclerView recycle = holder.getView(R.id.group_booking_detail_together_recycle);
        // A new layout manager and inner adapter are created on every bind, replacing whatever a
        // recycled row held, so the inner list always shows the current bean's records.
        recycle.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        GroupTogetherListAdapter listAdapter = new GroupTogetherListAdapter();
        listAdapter.setNewData(data.data.records);
        recycle.setAdapter(listAdapter);
    }

    /**
     * Non-static inner class, so each instance keeps a reference to the enclosing adapter.
     */
    public class GroupTogetherListAdapter extends BaseQuickAdapter<GroupTogetherBean.GroupTogetherBeanData.GroupTogetherBeanDataItem, BaseViewHolder> {
        public GroupTogetherListAdapter() {
            super(R.layout.group_together_list_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, GroupTogetherBean.GroupTogetherBeanData.GroupTogetherBeanDataItem item) {

        }
    }
}
