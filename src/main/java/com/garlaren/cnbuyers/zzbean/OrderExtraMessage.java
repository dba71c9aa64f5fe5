/*
 * Holds an order's delivery details: region, address, phone numbers, recipient names, shipping
 * choice and fee, plus a coupon serial.
 */
package com.garlaren.cnbuyers.zzbean;

public class OrderExtraMessage {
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
	public String couponSn; //优惠券编号
}
