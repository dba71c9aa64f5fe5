package com.garlaren.cnbuyers.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An order of order/query.do. status: -1 cancelled, 0 to pay, 1 paid (to ship), 2 to receive,
 * 3 done; iscomment: 0 to review, 1 reviewed (may append), 2 finished; refundstate: 0 none, 1-3
 * after-sale in progress. success and canUseSpell are set for group-buy orders only.
 * Passed whole between screens (Intent extra "order_data").
 */
public class OrderListItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String ordersn;
    private String price;
    private int status;
    private int iscomment;
    private int refundstate;
    private String createtime;
    private String openid;
    private ArrayList<OrderGoodsListItem> goodsList;
    /** Group-buy state ("0" still open); null for an ordinary order. */
    public String success;
    /** "1" when the group card may be shown; null for an ordinary order. */
    public String canUseSpell;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrdersn() {
        return ordersn;
    }

    public void setOrdersn(String ordersn) {
        this.ordersn = ordersn;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIscomment() {
        return iscomment;
    }

    public void setIscomment(int iscomment) {
        this.iscomment = iscomment;
    }

    public int getRefundstate() {
        return refundstate;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public ArrayList<OrderGoodsListItem> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(ArrayList<OrderGoodsListItem> goodsList) {
        this.goodsList = goodsList;
    }
}
