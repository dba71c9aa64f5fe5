/*
 * Serializable cart line record holding ids, onlySku, name, spec, price, an integer tariff,
 * quantity, minimum quantity and an image path.
 */
package com.garlaren.cnbuyers.cart.bean;

import java.io.Serializable;

/**
 * 购物车列表
 */
public class CartBean implements Serializable {

	private static final long serialVersionUID = 8988363017682865625L;
	public int recId;
	public int userId;
	public int storeId;
	public int goodsId;
	public String onlySku;
	public String goodsName;
	public int specId;
	public double price;
    public int tariff;
	public int quantity;
	public int minQuantity;
	public String goodsImage;

}
