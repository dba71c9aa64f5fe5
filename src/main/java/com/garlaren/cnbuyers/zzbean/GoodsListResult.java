/*
 * Holds a reply listing products in a lighter shape than Data: images are plain strings, specs use
 * GoodsSpecsItem, and none of these classes is Serializable.
 */
package com.garlaren.cnbuyers.zzbean;

import java.util.ArrayList;

public class GoodsListResult {
	public String response;//"SUCCESS"
	public String desc;
	public ArrayList<Goods> data;
	public class Goods {
		public int goodsId;
		public String goodsName;
		public double price;
	    public String description;
	    public String briefDesc;
	    public double marketPrice;
	    public String unit;
	    public int sales;
	    public String defaultImage;
	    /**
	     * tariff is an int here, while Data holds it as a double, so values are not copied between
	     * the two without conversion.
	     */
	    public int tariff;
	    public int storeId;
	    public String storeName;
	    public int divided;
	    public FullCutBean fullCut;
	    public String collected;
	    public int cateId; //商品所属的分类
		public String cateName; //商品所属分类的名称
	    public int minQuantity;
	    public int maxQuantity;
	    public String onlySku;
	    /**
	     * Image URLs arrive here as bare strings, not as the GoodsImage records with ids and
	     * thumbnails that Data uses.
	     */
	    public ArrayList<String> goodsImages;
	    public ArrayList<GoodsSpecsItem> goodsSpecs;
	    public class GoodsSpecsItem{
	    	public int specId;
	    	public double price;
	    	public int stock;
	    	public int stockAlter;
	    	public int goodsId;
	    }
	}
}
