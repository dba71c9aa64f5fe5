/*
 * One coupon: ids, a name, start and end times as strings, float discount, deduct and enough
 * amounts, a description, and strings for limited goods and categories. timedays and timelimit are
 * public fields, while the rest are private with getters. Only desc has a setter, so it is the one
 * value callers can change through a method.
 */
package com.garlaren.cnbuyers.bean;

/**
 * 功能：优惠券Item
 */

public class CouponListItem {

    public int timedays;
    private String couponDataId;
    private String couponid;
    private String couponname;
    private String timestart;
    private String timeend;
    public int timelimit;
    /**
     * Amounts are floats, so decimal values such as 0.1 are not stored exactly.
     */
    private float discount;
    private float deduct;
    private float enough;
    private String desc;
    private String limitgoodcateids;
    private String limitgoodids;
    private String limitgoods;
    private String limitcates;

    public String getCouponDataId() {
        return couponDataId;
    }

    public String getCouponid() {
        return couponid;
    }

    public String getCouponname() {
        return couponname;
    }

    public String getTimestart() {
        return timestart;
    }

    public String getTimeend() {
        return timeend;
    }

    public float getDiscount() {
        return discount;
    }

    public float getDeduct() {
        return deduct;
    }

    public float getEnough() {
        return enough;
    }

    public String getLimitgoodcateids() {
        return limitgoodcateids;
    }

    public String getLimitcates() {
        return limitcates;
    }

    public String getLimitgoods() {
        return limitgoods;
    }

    public String getLimitgoodids() {
        return limitgoodids;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
