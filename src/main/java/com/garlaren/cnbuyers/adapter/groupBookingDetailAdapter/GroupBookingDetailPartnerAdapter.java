/*
 * Binds one open group per row: avatar, nickname, how many members are still missing, and a
 * countdown to the group's deadline. onBindItem computes the absolute end time and stores it as a
 * tag on the CountdownView. onViewAttachedToWindow restarts the countdown from that tag whenever
 * the row is attached, so a recycled row counts down to its own deadline. Row clicks pass the
 * order id to the listener set through setOnOrderClickListener, which must be set before any
 * click.
 */
package com.garlaren.cnbuyers.adapter.groupBookingDetailAdapter;

import android.support.annotation.NonNull;
import android.view.View;

import cn.iwgang.countdownview.CountdownView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.GroupDetailJoinBean;

public class GroupBookingDetailPartnerAdapter extends BaseDelegateAdapter<GroupDetailJoinBean.GroupDetailJoinBeanData.GroupDetailJoinBeanDataItem> {

    private OrderClickListener orderClickListener;
    /**
     * Holds the remaining milliseconds of the most recently bound row; bindCountdown falls back to
     * it only when the view carries no Long end-time tag.
     */
    private long countdownMillis;

    public GroupBookingDetailPartnerAdapter(LayoutHelper layoutHelper) {
        super(layoutHelper);
    }

    @Override
    public void onBindItem(ViewHolder holder, final GroupDetailJoinBean.GroupDetailJoinBeanData.GroupDetailJoinBeanDataItem data, int position) {
        // Missing members are groupnum minus counts: groupnum "5" and counts "3" give "还差2成团". A
        // non-numeric string in either field throws NumberFormatException.
        holder.loadImage(context,R.id.group_booking_detail_join_avatar_iv,data.avatar)
                .setText(R.id.group_booking_detail_join_name_tv,data.nickname)
                .setText(R.id.group_booking_detail_join_num_tv,"还差"+(Integer.parseInt(data.groupnum)-Integer.parseInt(data.counts))+"成团");
        long currentTime = System.currentTimeMillis();
        // starttime is in seconds, endtime is a duration in hours
        countdownMillis = (Integer.parseInt(data.starttime)* 1000L + Integer.parseInt(data.endtime)* 60 * 60 * 1000) - currentTime;
        CountdownView endtimeView = holder.getView(R.id.group_booking_detail_join_endtime_cv);
        // Stores currentTime + countdownMillis, which is the absolute deadline, so a later attach
        // can recompute the time left from the clock.
        endtimeView.setTag(R.id.group_booking_detail_join_endtime_cv, currentTime + countdownMillis);
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderClickListener.onOrderClick(data.orderid);
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(@NonNull android.support.v7.widget.RecyclerView.ViewHolder holder) {
        // The cast relies on this adapter's holders being the project's ViewHolder type.
        bindCountdown((ViewHolder) holder);
    }

    public void bindCountdown(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        CountdownView endtime = holder.getView(R.id.group_booking_detail_join_endtime_cv);
        Object endAt = endtime.getTag(R.id.group_booking_detail_join_endtime_cv);
        // With a Long tag, the remaining time is the deadline minus now. For example, a deadline
        // 10,000 ms ahead at bind time, reattached 3,000 ms later, starts at 7,000 ms.
        endtime.start(endAt instanceof Long ? (Long) endAt - System.currentTimeMillis() : countdownMillis);
    }

    public void setOnOrderClickListener(OrderClickListener orderClickListener) {
        this.orderClickListener = orderClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.group_booking_detail_partner;
    }

    /**
     * Receives the orderid of the row that was clicked.
     */
    public interface OrderClickListener{
        void onOrderClick(String orderid);
    }
}
