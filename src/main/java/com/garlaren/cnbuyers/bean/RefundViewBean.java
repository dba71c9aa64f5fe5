/*
 * Response wrapper with a RefundInfoData payload that can be read but has no setter.
 */
package com.garlaren.cnbuyers.bean;

/**
 * 售后凭单页面json
 **/
public class RefundViewBean extends BaseHttpBean {
   private   RefundInfoData data;

    public RefundInfoData getData() {
        return data;
    }
}
