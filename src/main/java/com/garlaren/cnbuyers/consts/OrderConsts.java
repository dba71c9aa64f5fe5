/*
 * Holds the two payment account labels, plus order state and order action labels that are read
 * from the order_state and order_handle string-array resources when the class initialises. Each
 * named state or action constant is a fixed index into one of those arrays, so the order of
 * entries in the resources decides which label each constant gets; for example,
 * ORDER_STATE_WAITTING_PAY is always the second entry of order_state. The state array needs at
 * least five entries and the action array at least ten. A shorter array makes class initialisation
 * fail with an ArrayIndexOutOfBoundsException, and every later use of the class then fails too.
 */
package com.garlaren.cnbuyers.consts;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.utils.ResourcesUtil;

/**
 * 订单常量类
 */
public class OrderConsts {

	/**支付*/
	public static final String TYPE_ACCOUNT_ALIPAY = "支付宝";
	public static final String TYPE_ACCOUNT_WEPAY = "微信支付";
	/**
	 * 订单状态， 「待发货」 待付款  待验光  已预约验光  已完成
	 */
	public final static String[] ORDER_STATE = ResourcesUtil
			.getStringArray(R.array.order_state);

	/**
	 * 订单操作， 「查看物流」 确认收货 删除订单 再次购买 选择验光  发起邀请 取消邀请  查看点评 立即支付  马上评价
	 */
	public final static String[] ORDER_HANDLE = ResourcesUtil
			.getStringArray(R.array.order_handle);

	/***************************************************************************************
	 * 订单状态
	 ***************************************************************************************/
	/**
	 * 待发货状态
	 */
	public static final String ORDER_STATE_WAITTING_DELIVERY = ORDER_STATE[0];

	/**
	 * 待付款状态
	 */
	public static final String ORDER_STATE_WAITTING_PAY = ORDER_STATE[1];

	/**
	 * 待验光状态
	 */
	public static final String ORDER_STATE_WAITTING_OPTOMETRY = ORDER_STATE[2];

	/**
	 * 已预约验光状态
	 */
	public static final String ORDER_STATE_APPOINT_OPTOMETRY = ORDER_STATE[3];

	/**
	 * 已完成状态
	 */
	public static final String ORDER_STATE_ACCOMPLISHED = ORDER_STATE[4];

	/***************************************************************************************
	 * 订单操作状态
	 ***************************************************************************************/

	/**
	 * 查看物流
	 */
	public static final String ORDER_HANDLE_CHECK_DELIVERY = ORDER_HANDLE[0];
	/**
	 * 确认收货
	 */
	public static final String ORDER_HANDLE_CONFIRM_DELIVERY = ORDER_HANDLE[1];

	/**
	 * 删除此单
	 */
	public static final String ORDER_HANDLE_ABORT_ORDER = ORDER_HANDLE[2];

	/**
	 * 再次购买
	 */
	public static final String ORDER_HANDLE_BUY_AGAIN = ORDER_HANDLE[3];

	/**
	 * 选择验光
	 */
	public static final String ORDER_HANDLE_CHOOSE_OPTOMETRY = ORDER_HANDLE[4];

	/**
	 * 发起邀请
	 */
	public static final String ORDER_HANDLE_APPOINT_OPTOMETRY = ORDER_HANDLE[5];

	/**
	 * 取消预约
	 */
	public static final String ORDER_HANDLE_ABORT_OPTOMETRY = ORDER_HANDLE[6];

	/**
	 * 查看点评
	 */
	public static final String ORDER_HANDLE_CHECK_DETAIL = ORDER_HANDLE[7];

	/**
	 * 立即支付
	 */
	public static final String ORDER_HANDLE_PAY_NOW = ORDER_HANDLE[8];

	/**
	 * 马上评价
	 */
	public static final String ORDER_HANDLE_COMMENT_NOW = ORDER_HANDLE[9];

}
