/*
 * Serializable goods detail record with id, name, market and selling prices, sale status and a
 * list of ProductImage entries, each holding an image id and a picture path.
 */
package com.garlaren.cnbuyers.category.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品详情页面bean
 */
public class GoodsDetailBean implements Serializable {

  private static final long serialVersionUID = 1L;

  public int goods_id;
  public String name;
  public int mktprice;
  public int price;

  // 商品销售状态
  public int saleflag;
  public ArrayList<ProductImage> goodspicModelList;

  /**
   * This is a non-static inner class, so each instance keeps a reference to its enclosing
   * GoodsDetailBean.
   */
  public class ProductImage implements Serializable {
    private static final long serialVersionUID = -2698593040293970216L;

    public String image_id;
    public String pic;
  }
}
