/*
 * Data for one returnable goods line as parsed from the return-goods query reply, with the
 * product's own fields held in the nested goods object. Both classes implement Serializable, so an
 * item, goods included, can be put in a Bundle with putSerializable and read by the return screen.
 */
package com.garlaren.cnbuyers.returngoods;

import java.io.Serializable;

public class ReturnGoodsItem implements Serializable {
	public ReturnGoodsDetails goods;
	public int goodsId;
	public int sellerId;
	public int buyerId;
	public int returnNum;
	public double returnPrice;
	public double returnTariff;
	public String returnAddr;
	public int status;
	public int moneyStatus;
	public int orderId;
	public String images;
	public String realName;
	public String phoneNum;
	public String remark;

	public class ReturnGoodsDetails implements Serializable{
		public int goodsId;
		public int tempId;
		public String goodsName;
		public double price;
		public String defaultImage;
		public int storeId;
		public int cateId;
		public String briefDesc;
		public int sales;
		public int minQuantity;
		public int maxQuantity;
		public String description;
		public String onlySku;
		public double marketPrice;
		public double weight;
		public double divided;
		public String unit;
		public int tariff;
		public String cateName;
	}
}
