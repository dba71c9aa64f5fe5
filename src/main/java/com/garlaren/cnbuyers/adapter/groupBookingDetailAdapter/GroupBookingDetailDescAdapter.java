/*
 * Fills the group-buying detail summary row from a GroupBookingDetailBean. Group size, title,
 * description, group price, single price, team count and sales go into fixed text views, and the
 * single price is drawn struck through.
 */
package com.garlaren.cnbuyers.adapter.groupBookingDetailAdapter;

import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.GroupBookingDetailBean;
import com.garlaren.cnbuyers.utils.TextViewUtils;

public class GroupBookingDetailDescAdapter extends BaseDelegateAdapter<GroupBookingDetailBean> {

    public GroupBookingDetailDescAdapter(LayoutHelper layoutHelper) {
        super(layoutHelper);
    }

    @Override
    public int getLayoutId() {
        return R.layout.group_booking_detail_desc;
    }

    @Override
    public void onBindItem(ViewHolder holder, GroupBookingDetailBean data, int position) {
        // For example, groupnum 3 shows "3人成团"; every field here is read through data.data, so
        // that inner object must be non-null.
        holder.setText(R.id.group_booking_detail_groupnum_tv, data.data.groupnum + "人成团");
        // A fixed run of leading spaces indents the first line of the title inside its text view.
        String str="                 "+data.data.title;
        holder.setText(R.id.group_booking_detail_title_tv, str);
        holder.setText(R.id.group_booking_detail_description_tv, data.data.description);
        holder.setText(R.id.group_booking_detail_groupsprice_tv, "¥ " +data.data.groupsprice);

        TextView singleprice = holder.getView(R.id.group_booking_detail_singleprice_tv);
        singleprice.setText("¥ " + data.data.singleprice);
        // The strike-through is applied after the text is set on this same view.
        TextViewUtils.setDeleteLine(singleprice);

        // For example, teamnum 4 gives "已有4拼团" and sales 120 gives "销量120".
        holder.setText(R.id.group_booking_detail_teamnum_tv, "已有" + data.data.teamnum + "拼团");
        holder.setText(R.id.group_booking_detail_sales_tv, "销量" + data.data.sales);
    }
}
