/*
 * Holds seven private fields, each with only a getter, so values come from outside normal setters
 * and read 0, 0.0 or null when absent.
 */
package com.garlaren.cnbuyers.bean;

/**
 * 售后凭单信息
 **/
public class RefundInfoData {
    private int orderid;
    private int rtype;
    private String reason;
    private String content;
    /**
     * A float, so an amount like 19.99 is held only approximately; take care when converting it
     * for exact arithmetic.
     */
    private float applyprice;
    private int applytime;
    private int status;

    public int getOrderid() {
        return orderid;
    }

    public int getRtype() {
        return rtype;
    }

    public String getReason() {
        return reason;
    }

    public String getContent() {
        return content;
    }

    public float getApplyprice() {
        return applyprice;
    }

    public int getApplytime() {
        return applytime;
    }

    public int getStatus() {
        return status;
    }
}
