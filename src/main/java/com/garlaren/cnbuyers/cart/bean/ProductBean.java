/*
 * Cart product row that can be passed between Android components as a Parcelable. writeToParcel
 * writes thirteen fields, and CREATOR reads them back in the same order through the full
 * constructor. isChecked and fullCut are not written, so a copy built from a parcel has isChecked
 * false and fullCut null.
 */
package com.garlaren.cnbuyers.cart.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.garlaren.cnbuyers.zzbean.FullCutBean;

public class ProductBean implements Parcelable {
	/**
	 * Not parcelled; GoodsAdapter tracks selection in its own position map instead.
	 */
	public boolean isChecked;
	public int recId;
	public int userId;
	public int storeId;
	public int goodsId;
	public String onlySku;
	public String goodsName;
	public int specId;
	public double price;
	/**
	 * A percentage stored as a double. GoodsAdapter multiplies it by price and 0.01, so tariff 10
	 * on price 100 gives 10 tax per unit.
	 */
	public double tariff;
	public int quantity;
	public int minQuantity;
	public String goodsImage;
	public int specialId;
	public FullCutBean fullCut;

	public ProductBean(int recId, int userId, int storeId, int goodsId,
			String onlySku, String goodsName, int specId, double price,
			double tariff, int quantity, int minQuantity, String goodsImage,
			int specialId) {
		super();
		this.recId = recId;
		this.userId = userId;
		this.storeId = storeId;
		this.goodsId = goodsId;
		this.onlySku = onlySku;
		this.goodsName = goodsName;
		this.specId = specId;
		this.price = price;
		this.tariff = tariff;
		this.quantity = quantity;
		this.minQuantity = minQuantity;
		this.goodsImage = goodsImage;
		this.specialId = specialId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is a contract with createFromParcel. Reordering a field, or adding one
		// on only one side, shifts every later read.
		dest.writeInt(recId);
		dest.writeInt(userId);
		dest.writeInt(storeId);
		dest.writeInt(goodsId);
		dest.writeString(onlySku);
		dest.writeString(goodsName);
		dest.writeInt(specId);
		dest.writeDouble(price);
		dest.writeDouble(tariff);
		dest.writeInt(quantity);
		dest.writeInt(minQuantity);
		dest.writeString(goodsImage);
		dest.writeInt(specialId);
	}

	public static final Parcelable.Creator<ProductBean> CREATOR = new Parcelable.Creator<ProductBean>() {

		@Override
		public ProductBean createFromParcel(Parcel source) {
			// Reads must mirror writeToParcel exactly, int for int, String for String and double
			// for double.
			int recId = source.readInt();
			int userId = source.readInt();
			int storeId = source.readInt();
			int goodsId = source.readInt();
			String onlySku = source.readString();
			String goodsName = source.readString();
			int specId = source.readInt();
			double price = source.readDouble();
			double tariff = source.readDouble();
			int quantity = source.readInt();
			int minQuantity = source.readInt();
			String goodsImage = source.readString();
			int specialId = source.readInt();
			return new ProductBean(recId, userId, storeId, goodsId, onlySku,
					goodsName, specId, price, tariff, quantity, minQuantity,
					goodsImage, specialId);
		}

		@Override
		public ProductBean[] newArray(int size) {
			return new ProductBean[size];
		}
	};

	@Override
	public String toString() {
		return "ProductBean [isChecked=" + isChecked + ", recId=" + recId
				+ ", userId=" + userId + ", storeId=" + storeId + ", goodsId="
				+ goodsId + ", onlySku=" + onlySku + ", goodsName=" + goodsName
				+ ", specId=" + specId + ", price=" + price + ", tariff="
				+ tariff + ", quantity=" + quantity + ", minQuantity="
				+ minQuantity + ", goodsImage=" + goodsImage + ", specialId="
				+ specialId + "]";
	}
}
