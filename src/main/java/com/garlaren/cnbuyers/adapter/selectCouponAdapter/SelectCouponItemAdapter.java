/*
 * Binds one usable coupon row, filling in its amount or discount, validity dates, name and
 * minimum-spend text. In selection mode a tap hands the coupon to whatever is registered under
 * "coupon" on FunctionBus. The mode is re-read from the hosting activity's intent extra "tag" on
 * every bind.
 */
package com.garlaren.cnbuyers.adapter.selectCouponAdapter;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.UsabilityCouponBean;
import com.garlaren.cnbuyers.ibus.FunctionBus;
import com.garlaren.cnbuyers.utils.DateUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SelectCouponItemAdapter extends BaseDelegateAdapter<UsabilityCouponBean.UsabilityCouponBeanData.UsabilityCouponItem> {
    private int mode;//1选择优惠券 0不选
    public SelectCouponItemAdapter(LayoutHelper layoutHelper) {
        super(layoutHelper);
    }
    @Override
    public void bindView(ViewHolder holder, final UsabilityCouponBean.UsabilityCouponBeanData.UsabilityCouponItem item, int position) {
        BigDecimal bigDecimal=new BigDecimal("0");
        // compareTo(...)==1 means strictly above zero, and a positive deduct wins over discount;
        // for example, deduct 10 shows "10" with the currency label visible. If neither value is
        // positive, both views keep what the recycled holder showed last.
        if(item.deduct.compareTo(bigDecimal)==1){
            holder.setVisibility2(R.id.rmb_coupon_tv,View.VISIBLE);
            holder.setText(R.id.coupon_deduct_tv,""+item.deduct);
        }else if(item.discount.compareTo(bigDecimal)==1){
            holder.setText(R.id.coupon_deduct_tv,item.discount+"折");
            holder.setVisibility2(R.id.rmb_coupon_tv,View.GONE);
        }
        holder.setText(R.id.time_star_end_tv,"有效期: "+ DateUtil.formatDate(item.timestart)+"至"+DateUtil.formatDate(item.timeend));
        holder.setText(R.id.select_coupon_name_tv,item.couponname);
        // enough 100 gives "满¥100使用"; zero or negative takes the else branch.
        if(item.enough.compareTo(bigDecimal)==1){
            holder.setText(R.id.enough_tv,"满¥"+item.enough+"使用");
        }else {
            holder.setText(R.id.enough_tv,"无门槛");
        }
        // Casts context to Activity, so this adapter needs an Activity context; a missing extra
        // defaults to 0.
        mode = ((Activity)context).getIntent().getIntExtra("tag", 0);
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is finished before the callback runs, and the bound item object
                // itself is passed on.
                if (mode==1){
                    ((Activity)context).finish();
                    FunctionBus.getInstance().invokeParamFunction("coupon",item);
                }

            }
        });
    }
    /**
     * Parses a millisecond epoch string with Long.valueOf and formats it as yyyy-MM-dd in the
     * default time zone; non-numeric or null input throws. bindView uses DateUtil.formatDate
     * instead.
     */
    public static String formatDate( String currentTime) {
        final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
        long timeStamp = Long.valueOf(currentTime);
        return SIMPLE_DATE_FORMAT.format(new Date(timeStamp));
    }
    @Override
    public int getLayoutId() {
        return R.layout.select_coupon_item;
    }
}
