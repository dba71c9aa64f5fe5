/*
 * Holds a list of coupon records and a totalCount. The count is a separate value and need not
 * equal records.size().
 */
package com.garlaren.cnbuyers.bean;

import java.util.ArrayList;

/**
 * 功能：优惠券Info
 */

public class CouponListInfo {
    private int totalCount;
    private ArrayList<CouponListItem> records;

    public int getTotalCount() {
        return totalCount;
    }

    public ArrayList<CouponListItem> getRecords() {
        return records;
    }
}
