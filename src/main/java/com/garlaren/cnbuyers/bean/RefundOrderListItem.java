/*
 * Holds one after-sales entry: identifiers, amounts, two sets of courier details, timestamps and
 * the list of goods concerned. All fields are private and exposed only through getters. Values
 * come from outside the class, so int fields read 0 and object fields null until written.
 */
package com.garlaren.cnbuyers.bean;

import java.util.ArrayList;

/**
 * 售后订单列表详情
 **/
public class RefundOrderListItem {
    private int id;
    private int uniacid;
    private int orderid;
    private String refundno;
    /**
     * price is a String, while orderprice, applyprice and realprice below are floats, so comparing
     * them needs parsing, e.g. Float.parseFloat(getPrice()), which throws NumberFormatException on
     * empty text.
     */
    private String price;
    private String reason;
    /**
     * images and imgs further down are two separate String fields with their own getters; nothing
     * here keeps them in sync.
     */
    private String images;
    private String content;
    private int createtime;
    private int status;//申请状态
    private String reply;
    private int refundtype;//处理类型
    private float realprice;//已处理的金额
    private int refundtime;//处理时间
    private float orderprice;//订单金额
    private float applyprice;//申请金额
    private String imgs;
    private int rtype;//售后类型
    private String refundaddress;//申请售后地址
    private String message;
    private String express;//退货快递方式
    private String expresscom;//退货快递公司
    private String expresssn;//退货快递单号
    private int operatetime;//操作时间
    private int sendtime;//填写时间
    private int returntime;
    /**
     * express, expresscom and expresssn form one triple, and rexpress, rexpresscom and rexpresssn
     * form another; each has its own getters, and neither falls back to the other.
     */
    private String rexpress;//换货快递方式
    private String rexpresscom;//换货快递公司
    private String rexpresssn;//换货快递单号
    /**
     * An int id stored apart from the refundaddress String above; nothing here checks that the two
     * match.
     */
    private int refundaddressid;//邮寄收货地址id
    private int endtime;//售后关闭时间
    private int merchid;
    private int tradetype;
    private int issuporder;
    private int suptype;
    /**
     * ordergoodsids is a single String, while goodsList below holds the goods objects; nothing
     * here parses the String or matches it to the list.
     */
    private String ordergoodsids;
    private ArrayList<OrderGoodsListItem> goodsList;

    public int getId() {
        return id;
    }

    public int getUniacid() {
        return uniacid;
    }

    public int getOrderid() {
        return orderid;
    }

    public String getRefundno() {
        return refundno;
    }

    public String getPrice() {
        return price;
    }

    public String getReason() {
        return reason;
    }

    public String getImages() {
        return images;
    }

    public String getContent() {
        return content;
    }

    public int getCreatetime() {
        return createtime;
    }

    public int getStatus() {
        return status;
    }

    public String getReply() {
        return reply;
    }

    public int getRefundtype() {
        return refundtype;
    }

    public float getRealprice() {
        return realprice;
    }

    public int getRefundtime() {
        return refundtime;
    }

    public float getOrderprice() {
        return orderprice;
    }

    public float getApplyprice() {
        return applyprice;
    }

    public String getImgs() {
        return imgs;
    }

    public int getRtype() {
        return rtype;
    }

    public String getRefundaddress() {
        return refundaddress;
    }

    public String getMessage() {
        return message;
    }

    public String getExpress() {
        return express;
    }

    public String getExpresscom() {
        return expresscom;
    }

    public String getExpresssn() {
        return expresssn;
    }

    public int getOperatetime() {
        return operatetime;
    }

    public int getSendtime() {
        return sendtime;
    }

    public int getReturntime() {
        return returntime;
    }

    public String getRexpress() {
        return rexpress;
    }

    public String getRexpresscom() {
        return rexpresscom;
    }

    public String getRexpresssn() {
        return rexpresssn;
    }

    public int getRefundaddressid() {
        return refundaddressid;
    }

    public int getEndtime() {
        return endtime;
    }

    public int getMerchid() {
        return merchid;
    }

    public int getTradetype() {
        return tradetype;
    }

    public int getIssuporder() {
        return issuporder;
    }

    public int getSuptype() {
        return suptype;
    }

    public String getOrdergoodsids() {
        return ordergoodsids;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this item; null, not
     * empty, when unset.
     */
    public ArrayList<OrderGoodsListItem> getGoodsList() {
        return goodsList;
    }

}
