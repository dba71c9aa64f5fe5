/*
 * Holds four separate goods lists and a response string. Each goods entry carries store, category,
 * price, quantity-limit and sales fields, along with its images and per-spec price and stock
 * entries.
 */
package com.garlaren.cnbuyers.zzwidget;

import java.io.Serializable;
import java.util.ArrayList;

public class HostResult implements Serializable {
	/**
	 * All four lists use the Goods type, and nothing in these fields marks which goods belong in
	 * which list.
	 */
	public ArrayList<Goods> data2;
	public ArrayList<Goods> data3;
	public ArrayList<Goods> data;
	public ArrayList<Goods> data4;
	public String response;

	/**
	 * Goods and its nested classes are non-static, so creating one with new needs an enclosing
	 * instance.
	 */
	public class Goods implements Serializable {
		public int goodsId;
		public String briefDesc;
		public String description;
		public String defaultImage;
		public String goodsName;
		public int storeId;
		public int minQuantity;
		public int maxQuantity;
		public double price;
		public double marketPrice;
		public int tariff;
		public String storeName;
		public int cateId;
		public String cateName;
		public int sales;
		public int divided;
		public String onlySku;
		public String unit;
		public String collected;

		public ArrayList<GoodsImage> goodsImages;
		public ArrayList<GoodsSpec> goodsSpecs;

		public class GoodsImage implements Serializable {
			public int imageId;
			public int goodsId;
			public String thumbnail;
			public String imageUrl;

		}

		public class GoodsSpec implements Serializable {
			public int specId;
			public double price;
			public int stock;
			public int stockAlter;
			public int goodsId;
		}
	}

}
