/*
 * Shows one line counting the open groups, taken from the size of data.data.records in a
 * GroupDetailJoinBean. For example, three records give "有3位小伙伴发起拼团". Both data.data and its
 * records list must be non-null.
 */
package com.garlaren.cnbuyers.adapter.groupBookingDetailAdapter;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.GroupDetailJoinBean;

public class GroupBookingDetailPopAdapter extends BaseDelegateAdapter<GroupDetailJoinBean> {

    public GroupBookingDetailPopAdapter(LayoutHelper layoutHelper) {
        super(layoutHelper);
    }

    @Override
    public int getLayoutId() {
        return R.layout.group_booking_detail_pop;
    }

    @Override
    public void onBindItem(ViewHolder holder, GroupDetailJoinBean data, int position) {
        holder.setText(R.id.group_booking_detail_join_group_num_tv,"有"+data.data.records.size()+"位小伙伴发起拼团");
    }
}
