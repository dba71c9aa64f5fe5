/*
 * Holds one order record: buyer and seller, status, payment and time fields, money totals, and the
 * list of goods it contains.
 */
package com.garlaren.cnbuyers.zzbean;

import java.io.Serializable;
import java.util.ArrayList;

public class IndentItem implements Serializable{
	public int orderId;
	public String orderSn;
	public String type;
	public String extension;
	public int sellerId;
	public String sellerName;
	public int buyerId;
	public String buyerName;
	public String buyerEmail;
	public int status;
	/**
	 * The time fields here are ints; IndentMessageFromOrderId keeps addTime as a long and
	 * finishedTime as a String, so values copied across need conversion.
	 */
	public int addTime;
	public int lastUpdate;
	public int paymentId;
	public String paymentName;
	public String paymentCode;
	public String outTradeSn;
	public int payTime;
	public int shipTime;
	public String invoiceNo;
	public int finishedTime;
	public double goodsAmount;
	public double amountTariff;
	public double orderAmount;
	public double discount;
	public int addrId;
	public int shippingId;
	public ArrayList<GoodsItem> orderGoods;
	
	/**
	 * Non-static, so serializing a GoodsItem also writes its enclosing IndentItem, which is
	 * Serializable for that reason.
	 */
	public class GoodsItem implements Serializable{
		public int recId;
		public int orderId;
		public int goodsId;
		public String goodsName;
	    public String goodsImage;
	    public int specId;
	    public double price;
	    public int quantity;
	    public String comment;
	    public int divided;
	    public String onlySku;
	}
}
