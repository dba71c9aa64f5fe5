/*
 * Formats money amounts with two decimals and a yuan sign, then writes them into the given
 * order-summary TextViews together with delivery method and coupon text. Each method builds its
 * own formatter and sets text directly, with no shared state. The overloads differ only in which
 * views they update; the versions without a tax view leave tax untouched.
 */
package com.garlaren.cnbuyers.utils;

import android.widget.TextView;

import java.text.DecimalFormat;

public class MotifyUtils {
    /**
     * Only tv_tax may be null and is then skipped; the other views are dereferenced
     * unconditionally.
     */
    public static void sendMethodMotify(TextView tv_tax, TextView show_yunfei, TextView tv_express, TextView tv_cart_realmoney, double tax, double yunfei, String express, double realMoney) {
        // "#0.00" keeps at least one integer digit and exactly two decimals, e.g. 5 becomes 5.00
        // and 0.5 becomes 0.50, rounding half-even by default.
        DecimalFormat df1 = new DecimalFormat("#0.00");

        if (tv_tax != null)
            tv_tax.setText("￥" + df1.format(tax));
        show_yunfei.setText("￥" + df1.format(yunfei));
        tv_express.setText(express);
        tv_cart_realmoney.setText("￥" + df1.format(realMoney));
    }

    public static void sendMethodMotify(TextView show_yunfei, TextView tv_express, TextView tv_cart_realmoney, double yunfei, String express, double realMoney) {
        DecimalFormat df1 = new DecimalFormat("#0.00");
        show_yunfei.setText("￥" + df1.format(yunfei));
        tv_express.setText(express);
        tv_cart_realmoney.setText("￥" + df1.format(realMoney));
    }

    /**
     * show_coupon receives the raw express_id string; tv_coupomcode gets the formatted discount
     * amount.
     */
    public static void couponMotify(TextView sendMethod_numbers, double yunfei, TextView tv_express, String express, TextView show_coupon, String express_id, TextView tv_cart_realmoney, double realMoney,
                                    TextView tv_coupom, double number_Coupon, TextView tv_coupomcode, double number_discount) {
        DecimalFormat df1 = new DecimalFormat("#0.00");
        sendMethod_numbers.setText("￥" + df1.format(yunfei));//总运费
        tv_coupom.setText("￥" + df1.format(number_Coupon));//优惠卷优惠
        tv_express.setText(express);//配送方式
        show_coupon.setText(express_id);//优惠卷number
        tv_cart_realmoney.setText("￥" + df1.format(realMoney));//totalrealmoney
        tv_coupomcode.setText("￥" + df1.format(number_discount));//优惠卷优惠
    }


    /**
     * Here sendMethod_numbers shows tax, tv_coupomcode gets raw coupon text and show_coupon the
     * formatted amount, the reverse of couponMotify's split.
     */
    public static void reSet(TextView sendMethod_numbers, TextView show_yunfei, TextView show_coupon, TextView tv_coupomcode, TextView tv_express, TextView tv_cart_realmoney, double tax, double yunfei,
                             double number_Coupon,String coupon,String express, double realMoney) {
        DecimalFormat df1 = new DecimalFormat("#0.00");
        sendMethod_numbers.setText("￥" + df1.format(tax));//税费
        show_yunfei.setText("￥" + df1.format(yunfei));//单独运费
        tv_express.setText(express);
        tv_cart_realmoney.setText("￥" + df1.format(realMoney));
        tv_coupomcode.setText(coupon);
        show_coupon.setText( "￥" + df1.format(number_Coupon));
    }

    /**
     * Same as the reSet above, without the tax view.
     */
    public static void reSet(TextView show_yunfei, TextView show_coupon, TextView tv_coupomcode, TextView tv_express, TextView tv_cart_realmoney, double yunfei,
                             double number_Coupon,String coupon,String express, double realMoney) {
        DecimalFormat df1 = new DecimalFormat("#0.00");
        show_yunfei.setText("￥" + df1.format(yunfei));//单独运费
        tv_express.setText(express);
        tv_cart_realmoney.setText("￥" + df1.format(realMoney));
        tv_coupomcode.setText(coupon);
        show_coupon.setText( "￥" + df1.format(number_Coupon));
    }
}
