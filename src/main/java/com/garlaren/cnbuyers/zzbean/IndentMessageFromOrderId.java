/*
 * Holds one order's full record: data is a FromOrderId carrying the order's fields, its goods, and
 * an OrderExtm with delivery, shipping and coupon details. These nested types repeat the shapes of
 * IndentItem, IndentItem.GoodsItem and OrderExtraMessage but are separate classes, so values must
 * be copied field by field between them. Every level is Serializable and non-static, so
 * serializing a nested record also writes the records that enclose it.
 */
package com.garlaren.cnbuyers.zzbean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 根据OrderId查询订单信息，返回的结果
 *
 */
public class IndentMessageFromOrderId implements Serializable{
	public String response;
	public String desc;
	public FromOrderId data;
	
	public class FromOrderId implements Serializable{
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
		 * A long here, while the other time fields stay int and finishedTime is a String.
		 */
		public long addTime;
		public int lastUpdate;
		public int paymentId;
		public String paymentName;
		public String paymentCode;
		public String outTradeSn;
		public int payTime;
		public int shipTime;
		public String invoiceNo;
		public String finishedTime;
		public double goodsAmount;
		public double amountTariff;
		public double orderAmount;
		public double discount;
		public int addrId;
		public int shippingId;
		/**
		 * amountTax appears only in this order shape, not in IndentItem or IndentGroup.
		 */
		public double amountTax;
		public ArrayList<GoodsItem> orderGoods;
		public OrderExtm orderExtm;
		
		public class OrderExtm implements Serializable{
			public int orderId;
			public int regionId;
			public String regionName;
			public String regionName2;
			public String address;
			public String zipcode;
			public String phoneTel;
			public String phoneMob;
			public String consignee;
			public String realName;
			public int shippingId;
			public double shippingFee;
			public String shippingName;
			
			//优惠券编号
			public String couponSn;
		}
		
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

		/**
		 * Builds the text by plain concatenation, so null fields print as null. orderGoods prints
		 * through ArrayList's bracketed element list, and each GoodsItem and orderExtm prints as
		 * class name and hash, since neither overrides toString. A new field shows up here only if
		 * it is added by hand.
		 */
		@Override
		public String toString() {
			return "FromOrderId [orderId=" + orderId + ", orderSn=" + orderSn + ", type=" + type + ", extension="
					+ extension + ", sellerId=" + sellerId + ", sellerName=" + sellerName + ", buyerId=" + buyerId
					+ ", buyerName=" + buyerName + ", buyerEmail=" + buyerEmail + ", status=" + status + ", addTime="
					+ addTime + ", lastUpdate=" + lastUpdate + ", paymentId=" + paymentId + ", paymentName="
					+ paymentName + ", paymentCode=" + paymentCode + ", outTradeSn=" + outTradeSn + ", payTime="
					+ payTime + ", shipTime=" + shipTime + ", invoiceNo=" + invoiceNo + ", finishedTime="
					+ finishedTime + ", goodsAmount=" + goodsAmount + ", amountTariff=" + amountTariff
					+ ", orderAmount=" + orderAmount + ", discount=" + discount + ", addrId=" + addrId + ", shippingId="
					+ shippingId + ", orderGoods=" + orderGoods + ", orderExtm=" + orderExtm + "]";
		}
	}
}
