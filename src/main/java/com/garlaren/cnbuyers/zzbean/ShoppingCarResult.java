/*
 * Models a cart reply whose data groups cart products, as ProductBean lists, under each store's
 * name.
 */
package com.garlaren.cnbuyers.zzbean;

import com.garlaren.cnbuyers.cart.bean.ProductBean;

import java.util.ArrayList;

public class ShoppingCarResult {
	
	public String response;
	public String desc;
	
	public ArrayList<UnderBondItem> data;
	
	public class UnderBondItem
	{
		public String storeName;
		public ArrayList<ProductBean> carts;
	}
}
