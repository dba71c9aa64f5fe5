/*
 * Cart money totals, changed in place by GoodsAdapter as rows are checked, resized or removed.
 */
package com.garlaren.cnbuyers.cart.bean;

public class ProductFooterBean {

	public double goodsPrice; //商品总价
	public double goodsTotal; //不含税总价
	public double taxTotal; //税额合计
	public double allTotal; //应付总额

	@Override
	public String toString() {
		return "ProductFooterBean [goodsPrice=" + goodsPrice + ", goodsTotal="
				+ goodsTotal + ", taxTotal=" + taxTotal + ", allTotal="
				+ allTotal + "]";
	}

}
