package com.garlaren.cnbuyers.bean;

import java.io.Serializable;

/**
 * One goods line of an order (goodsList / orderGoodsVos). price is the line total, so the unit
 * price is price / total. commentContent, level and imgsUrl are the review being written.
 */
public class OrderGoodsListItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private int goodsid;
    private String title;
    private String thumb;
    private double price;
    private int total;
    private String optionname;
    /** Group-buy price; empty for an ordinary order line. */
    public String groupsprice;
    private String commentContent;
    /** Stars given, 5 until changed (as the order's own rating). */
    private int level = 5;
    private String[] imgsUrl;

    public int getGoodsid() {
        return goodsid;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public double getPrice() {
        return price;
    }

    public int getTotal() {
        return total;
    }

    public String getOptionname() {
        return optionname;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String[] getImgsUrl() {
        return imgsUrl;
    }

    public void setImgsUrl(String[] imgsUrl) {
        this.imgsUrl = imgsUrl;
    }
}
