/*
 * Adds a fixed row inflated from group_booking_detail_play_method to the group-buying detail list.
 * onBindItem ignores the GroupBookingDetailBean, so the row shows only what its layout contains.
 */
package com.garlaren.cnbuyers.adapter.groupBookingDetailAdapter;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.GroupBookingDetailBean;

public class GroupBookingDetailPlayMethodAdapter extends BaseDelegateAdapter<GroupBookingDetailBean> {

    public GroupBookingDetailPlayMethodAdapter(LayoutHelper layoutHelper) {
        super(layoutHelper);
    }

    @Override
    public int getLayoutId() {
        return R.layout.group_booking_detail_play_method;
    }

    @Override
    public void onBindItem(ViewHolder holder, GroupBookingDetailBean data, int position) {

    }
}
