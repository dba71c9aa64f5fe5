package com.garlaren.cnbuyers.bean;

/**
 * The review of one goods of an order, an element of CommentUploadBean.goodscomments.
 */
public class GoodscommentsUploadBean {
    private String content;
    private int goodsid;
    private int level;
    /** Null when no picture was added. */
    private String[] images;

    public void setContent(String content) {
        this.content = content;
    }

    public void setGoodsid(int goodsid) {
        this.goodsid = goodsid;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setImages(String[] images) {
        this.images = images;
    }
}
