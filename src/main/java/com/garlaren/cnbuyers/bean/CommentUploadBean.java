/*
 * Collects a comment to upload for an order: the order id, a level, the text, an array of image
 * strings and a list of per-goods comment entries. Setters fill it and getters read it back. It
 * has no base class and is not Serializable. Ints start at 0 and the other fields at null until
 * set.
 */
package com.garlaren.cnbuyers.bean;

import java.util.ArrayList;

public class CommentUploadBean {
    private int orderid;
    private int level;
    private String content;
    private String[] images;
    private ArrayList<GoodscommentsUploadBean> goodscomments;



    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The array is stored as given, not copied, so later changes the caller makes to it show up
     * here.
     */
    public void setImages(String[] images) {
        this.images = images;
    }

    public void setGoodscomments(ArrayList<GoodscommentsUploadBean> goodscomments) {
        this.goodscomments = goodscomments;
    }

    public int getOrderid() {
        return orderid;
    }

    public int getLevel() {
        return level;
    }

    public String getContent() {
        return content;
    }

    public String[] getImages() {
        return images;
    }

    public ArrayList<GoodscommentsUploadBean> getGoodscomments() {
        return goodscomments;
    }


}
