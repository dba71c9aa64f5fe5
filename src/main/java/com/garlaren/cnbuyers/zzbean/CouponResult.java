/*
 * Holds a reply with three separate coupon lists, data, data2 and data3, all of CouponItem.
 */
package com.garlaren.cnbuyers.zzbean;

import java.util.ArrayList;

public class CouponResult {
	public String desc;
	public String response;
	public ArrayList<CouponItem> data;
	public ArrayList<CouponItem> data2;
	public ArrayList<CouponItem> data3;
}
