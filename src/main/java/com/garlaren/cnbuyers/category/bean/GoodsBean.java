/*
 * Serializable record of one catalogue item, held in public fields: ids, category, selling and
 * market price, purchase quantity limits, tariff, sales count, names, favourite state and
 * descriptions. It has no behaviour, so callers read and write the fields directly.
 */
package com.garlaren.cnbuyers.category.bean;

import java.io.Serializable;

public class GoodsBean implements Serializable {

  /**
   * A fixed version id keeps serialized instances readable while the field layout stays the same.
   */
  private static final long serialVersionUID = -7772321044020841567L;
  /**
   * 商城商品id
   */
  public int goodsId;
  /**
   * 商城供应商id
   */
  public int storeId;
  /**
   * 分类名称
   */
  public String cateName;
  /**
   * 售价
   */
  public double price;
  public String unit;
  /**
   * 市场价格
   */
  public int marketPrice;
  /**
   * 默认图片
   */
  public String defaultImage;
  /**
   * 商品的最大采购数量
   */
  public int maxQuantity;
  /**
   * 商品的最小采购数量
   */
  public int minQuantity;
  /**
   * 商品的归类编号
   */
  public int cateId;
  /**
   * 商品关税
   */
  public int tariff;
  /**
   * 销售数量
   */
  public int sales;
  /**
   * 商品名称
   */
  public String goodsName;
  /**
   * 是否已收藏
   */
  public String collected;
  /**
   * 简单描述
   */
  public String briefDesc;
  /**
   * 详细描述
   */
  public String description;
}
