/*
 * Holds one product's full details: prices, specs with stock, images, store, category, order
 * limits and an optional full-cut promotion.
 */
package com.garlaren.cnbuyers.zzbean;

import java.io.Serializable;
import java.util.ArrayList;

public class Data implements Serializable{
	/**
	 * Fixed so that serialized Data stays readable after fields are added.
	 */
	private static final long serialVersionUID = 1044385917145821578L;
	public int goodsId;
	public String goodsName;
	public double price;
	public String description;
	public String briefDesc;
	public double marketPrice;
	public String unit;
	public ArrayList<GoodsSpec> goodsSpecs;
	public int ifShow;
	public int sales;
	public String defaultImage;
	public ArrayList<GoodsImage> goodsImages;
	public double tariff;
	public int storeId;
	public String storeName;
	public int divided;
	/**
	 * Unlike the int flags around it, this is a String, so any check on it must compare text.
	 */
	public String collected ; //1 已收藏    0 未收藏
	public int cateId; //商品所属的分类
	public String cateName; //商品所属分类的名称
	public int minQuantity; //最小起订量
	public int maxQuantity; //限购数量
	public int ifPostage; //满 1 件包邮 
	public FullCutBean fullCut;
	public String onlySku;
	
	/**
	 * Non-static, so serializing a GoodsImage also writes its enclosing Data; this works only
	 * because Data is Serializable too.
	 */
	public class GoodsImage implements Serializable{
		private static final long serialVersionUID = -6186246050909956436L;
		public int imageId,goodsId;
		public String imageUrl,thumbnail;
	}
	
	/**
	 * Each spec carries its own price and stock alongside the product-level price field.
	 */
	public class GoodsSpec implements Serializable{
		private static final long serialVersionUID = 2551816814074771359L;
		public int goodsId;
		public int specId;
		public double price;
		public int stock;
		public int stockAlter;
	}

}
