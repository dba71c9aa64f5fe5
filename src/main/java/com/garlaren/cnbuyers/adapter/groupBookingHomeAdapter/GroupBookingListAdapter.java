/*
 * Binds one group-buying product per row of the home list: image, title, group size, group price,
 * and the regular price struck through. Tapping a row starts GroupBookingDetailActivity with the
 * product id as the "group_goodsid" extra. setLinkedAdapters only records a tab adapter and a list
 * adapter in fields.
 */
package com.garlaren.cnbuyers.adapter.groupBookingHomeAdapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.GroupBookingGoodsListBean;
import com.garlaren.cnbuyers.ui.GroupBookingDetailActivity;
import com.garlaren.cnbuyers.utils.TextViewUtils;

public class GroupBookingListAdapter extends BaseDelegateAdapter<GroupBookingGoodsListBean.GroupBookingGoodsListBeanData.GroupBookingGoodsListBeanDataItem> {

    private GroupBookingListAdapter listAdapter;
    private GroupBookingTabAdapter tabAdapter;

    public GroupBookingListAdapter(LayoutHelper layoutHelper) {
        super(layoutHelper);
    }

    @Override
    public int getLayoutId() {
        return R.layout.group_booking_home_list_item;
    }

    @Override
    public void onBindItem(ViewHolder holder, final GroupBookingGoodsListBean.GroupBookingGoodsListBeanData.GroupBookingGoodsListBeanDataItem data, int position) {
        holder.loadImage(context, R.id.group_booking_item_iv, data.thumb);
        holder.setText(R.id.group_booking_item_title_tv, data.title);
        // For example, groupnum "3" shows "3人团".
        holder.setText(R.id.group_booking_item_num_tv, data.groupnum + "人团");
        holder.setText(R.id.group_booking_item_goods_price_tv, "¥ " + data.groupsprice);
        holder.setText(R.id.group_booking_item_price_tv, "¥ " + data.price);
        // The strike-through goes on the regular price, after its text has been set.
        TextViewUtils.setDeleteLine((TextView) holder.getView(R.id.group_booking_item_price_tv));
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GroupBookingDetailActivity.class);
                // data is final, so each listener captures the item of its own row. The key string
                // must match the one the receiving activity reads, or the id is lost.
                intent.putExtra("group_goodsid",data.id);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Takes the tab adapter first and the list adapter second, the same order as
     * GroupBookingTabAdapter.setLinkedAdapters.
     */
    public void setLinkedAdapters(GroupBookingTabAdapter tabAdapter, GroupBookingListAdapter listAdapter) {
        this.listAdapter = listAdapter;
        this.tabAdapter = tabAdapter;
    }
}
