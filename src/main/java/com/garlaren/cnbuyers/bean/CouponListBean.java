/*
 * Response holder whose data is a CouponListInfo, read through getData.
 */
package com.garlaren.cnbuyers.bean;

/**
 * 功能：优惠券Bean
 */

public class CouponListBean extends BaseHttpBean {
    private CouponListInfo data;

    public CouponListInfo getData() {
        return data;
    }
}
