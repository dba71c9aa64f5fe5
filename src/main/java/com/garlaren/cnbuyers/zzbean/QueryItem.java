/*
 * Bundles a goods id with a quantity, a price and a tariff, all set by the constructor.
 */
package com.garlaren.cnbuyers.zzbean;

public class QueryItem {

	public QueryItem(int goodsId,int num,double price,double tariff)
	{

		this.goodsId=goodsId;
		this.num=num;
		this.price=price;
		this.tariff=tariff;
	}
	public double price;
	public double tariff;
	public int goodsId;
	public int num;
}
