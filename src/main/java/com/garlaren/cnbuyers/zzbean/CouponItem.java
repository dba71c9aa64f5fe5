package com.garlaren.cnbuyers.zzbean;

/**
 * Coupon record shared by all three CouponResult lists. minAmount is an int while couponValue is a
 * double.
 */
public class CouponItem {
	public int couponId;
	public int storeId;
	public String couponName;
	public int minAmount;
	public int couponType; //优惠券类型    0：免邮券    1：限额优惠券
	public double couponValue;
	public long startTime;
	public long endTime;
	public int ifIssue; //是否已经发券
	public int numTimes; //总优惠次数
	public int useTimes; //已使用优惠次数
	public String couponSn;
	public int grantStime; //开始发券时间
	public int grantEtime; //结束发券时间
	public int promotionCoupon; //优惠券是否是限定商品优惠券    0：通用型优惠券    1：限定商品优惠券
	public int goodsId; //优惠券限定商品
}
