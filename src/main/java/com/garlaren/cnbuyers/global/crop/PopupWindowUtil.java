/*
 * Both public methods turn their items into row labels of the form name, two spaces, "￥" and the
 * amount. They then hand the rows to show(), which puts them in a ListView inside a focusable
 * PopupWindow. The position a tap reports is the row index, so callers map it back to their list:
 * coupons are offset by one, shipping methods are not. Each call builds a new popup, and nothing
 * is kept between calls.
 */
package com.garlaren.cnbuyers.global.crop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garlaren.cnbuyers.zzbean.CouponItem;
import com.garlaren.cnbuyers.zzbean.SendMethod;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Choice lists of the older settlement page, shown as a popup at the bottom of the anchor's window. A
 * tapped row closes the popup and goes to the listener by position.
 */
public class PopupWindowUtil {

    public interface OnCouponSendListener {
        void onClick(int position);
    }

    /** Row 0 is "no coupon"; row i (i >= 1) is coupons.get(i - 1). */
    public static void showCouponPopup(Context context, ArrayList<CouponItem> coupons, LinearLayout anchor,
            OnCouponSendListener listener) {
        // "#0.00" always gives two decimals and at least one integer digit: 5 becomes "5.00" and
        // 0.5 becomes "0.50".
        DecimalFormat df = new DecimalFormat("#0.00");
        List<String> rows = new ArrayList<>();
        // This fixed first row shifts every coupon down one: position 0 means no coupon, and
        // position 3 means coupons.get(2).
        rows.add("不使用任何优惠券");
        // With a null list only the no-coupon row is shown.
        if (coupons != null) {
            for (CouponItem item : coupons) {
                rows.add(item.couponName + "  ￥" + df.format(item.couponValue));
            }
        }
        show(context, rows, anchor, listener);
    }

    /** Row i is methods.get(i). */
    public static void showSendMentPopup(Context context, ArrayList<SendMethod.SendMethodItem> methods,
            LinearLayout anchor, OnCouponSendListener listener) {
        DecimalFormat df = new DecimalFormat("#0.00");
        List<String> rows = new ArrayList<>();
        // A null or empty list still opens a popup, just with no rows to tap.
        if (methods != null) {
            for (SendMethod.SendMethodItem item : methods) {
                rows.add(item.shippingName + "  ￥" + df.format(item.stepPrice));
            }
        }
        show(context, rows, anchor, listener);
    }

    private static void show(Context context, List<String> rows, View anchor, final OnCouponSendListener listener) {
        ListView list = new ListView(context);
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
        // The last argument makes the popup focusable. With the transparent background and outside
        // touches enabled, a tap outside the popup closes it without calling the listener.
        final PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is closed before the listener runs, and a null listener just closes
                // it.
                popup.dismiss();
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
        // The anchor only supplies the window; the popup sits at that window's bottom edge with no
        // offset.
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
