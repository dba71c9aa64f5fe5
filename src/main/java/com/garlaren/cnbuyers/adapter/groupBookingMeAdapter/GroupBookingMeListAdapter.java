/*
 * Binds one row per group-buy order, showing the order number, the first goods entry's photo, unit
 * price, quantity and title, and the order total, and opens the group status screen on tap. The
 * status string given at construction applies to every row, so one adapter instance serves a
 * single status. That status picks the row's status label and which of the two detail views is
 * visible.
 */
package com.garlaren.cnbuyers.adapter.groupBookingMeAdapter;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.GroupBookingMeListBean;
import com.garlaren.cnbuyers.ui.GroupBookingStatusActivity;

public class GroupBookingMeListAdapter extends BaseDelegateAdapter<GroupBookingMeListBean.GroupBookingMeListBeanData.GroupBookingMeListBeanDataItem> {

    /**
     * Fixed for the adapter's lifetime and compared with "-1", "0" and "1" in bindData.
     */
    private String status;

    public GroupBookingMeListAdapter(LayoutHelper layout, String status) {
        super(layout);
        this.status = status;
    }


    @Override
    public int getLayoutId() {
        return R.layout.group_booking_me_list_item;
    }

    @Override
    public void bindData(ViewHolder holder, final GroupBookingMeListBean.GroupBookingMeListBeanData.GroupBookingMeListBeanDataItem item, int position) {

        holder.setText(R.id.group_booking_me_list_goods_ordersn_tv, "订单号：" + item.ordersn);
        // Every goodsList read uses index 0, so each item needs at least one goods entry, and only
        // the first entry is ever shown.
        holder.loadImage(context, R.id.group_booking_me_list_goods_photo_iv, item.goodsList.get(0).thumb);
        holder.setText(R.id.group_booking_me_list_goods_price_tv, "￥ " + item.goodsList.get(0).price);
        holder.setText(R.id.group_booking_me_list_goods_total_tv, "X " + item.goodsList.get(0).total);
        holder.setText(R.id.group_booking_me_list_goods_title_tv, item.goodsList.get(0).title);
        // item.price is the order total, while the earlier price line shows the first goods
        // entry's unit price.
        holder.setText(R.id.group_booking_me_list_goods_all_price_tv, "￥ " + item.price);

        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The extra carries the first goods entry's orderid, not the ordersn shown in the
                // header.
                context.startActivity(new Intent(context, GroupBookingStatusActivity.class).
                        putExtra("group_orderid", item.goodsList.get(0).orderid));
            }
        });

        // A failed group hides the detail layout and shows the grey text instead, and the other
        // two statuses do the reverse. Any other value leaves the status text and both views
        // untouched.
        if ("-1".equals(status)) {//1组团成功  0组团中  -1组团失败
            holder.setText(R.id.group_booking_me_list_goods_status_tv, "组团失败");
            holder.setVisibility2(R.id.group_booking_me_list_goods_to_detail_ll, View.GONE);
            holder.setVisibility2(R.id.group_booking_me_list_goods_to_detail_gray_tv, View.VISIBLE);

        } else if ("0".equals(status)) {
            holder.setText(R.id.group_booking_me_list_goods_status_tv, "组团中");
            holder.setVisibility2(R.id.group_booking_me_list_goods_to_detail_ll, View.VISIBLE);
            holder.setVisibility2(R.id.group_booking_me_list_goods_to_detail_gray_tv, View.GONE);

        } else if ("1".equals(status)) {

            holder.setText(R.id.group_booking_me_list_goods_status_tv, "组团成功");
            holder.setVisibility2(R.id.group_booking_me_list_goods_to_detail_ll, View.VISIBLE);
            holder.setVisibility2(R.id.group_booking_me_list_goods_to_detail_gray_tv, View.GONE);

        }

    }
}
