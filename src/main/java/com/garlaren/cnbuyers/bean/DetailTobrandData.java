/*
 * Flat holder for one brand or featured entry: ids, name, description, picture, banner, category,
 * total, display order and show flag, all as strings, plus the inherited status fields.
 */
package com.garlaren.cnbuyers.bean;

/**
 * 内容：精品介绍和品牌介绍数据
 */

public class DetailTobrandData extends BaseHttpBean {

    public String uniacid;
    public String id;
    public String name;
    public String description;
    public String pic;
    public String advPic;
    public String goodsCate;
    public String total;
    public String displayorder;
    public String isShow;
}
