/*
 * Holds a reply listing orders as IndentGroup records. These repeat IndentItem's fields and add a
 * pickup code, a return flag and a nested delivery record.
 */
package com.garlaren.cnbuyers.zzbean;

import java.io.Serializable;
import java.util.ArrayList;

public class IntentCategoryResult implements Serializable {
	private static final long serialVersionUID = 1L;
	public String response;
	public String desc;
	public ArrayList<IndentGroup> data;
	
	public class IndentGroup implements Serializable{
		private static final long serialVersionUID = 1L;
		public int orderId;
		public String orderSn;
		public String type;
		public String extension;
		public int sellerId;
		public String sellerName;
		public int buyerId;
		public String buyerName;
		public String buyerEmail;
		public int status;//0,待付款 1,待退货 2,待收货 3,待评价 4,交易成功 5,交易关闭
		public int addTime;
		public int lastUpdate;
		public int paymentId;
		public String paymentName;
		public String paymentCode;
		public String outTradeSn; //系统订单号
		public int payTime;
		public int shipTime;
		public String invoiceNo;
		public int finishedTime;
		public double goodsAmount; //商品总价格
		public double amountTariff;  //税费
		public double orderAmount;  //订单总金额
		public double discount;  //优惠退款金额
		/**
		 * addrId and shippingId are doubles here but ints in IndentItem and OrderExtraMessage.
		 */
		public double addrId;
		public double shippingId;
		/**
		 * Goods and extras use the standalone OrderCateGoryGoodsItem and OrderExtraMessage
		 * classes. The goods items also carry an evaluation value and can travel in a Parcel.
		 */
		public ArrayList<OrderCateGoryGoodsItem> orderGoods;
		public OrderExtraMessage orderExtm;
		public String mftno; //自提码
		public int ifReturng; //1:申请退货商品被拒绝  0:正常情况
	}
}
