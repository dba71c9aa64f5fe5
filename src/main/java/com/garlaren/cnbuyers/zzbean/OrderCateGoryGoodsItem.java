/*
 * Holds one ordered goods line and lets it travel through an Android Parcel. writeToParcel writes
 * the twelve fields in a fixed order. CREATOR reads them back in that same order, then passes them
 * to the all-field constructor. Those three sequences must stay in step whenever a field is added
 * or moved.
 */
package com.garlaren.cnbuyers.zzbean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderCateGoryGoodsItem implements Parcelable{
   public OrderCateGoryGoodsItem(String onlySku, String goodsName, String goodsImage, String comment, double price,
			int divided, int evaluation, int quantity, int specId, int goodsId, int orderId, int recId) {
		super();
		this.onlySku = onlySku;
		this.goodsName = goodsName;
		this.goodsImage = goodsImage;
		this.comment = comment;
		this.price = price;
		this.divided = divided;
		this.evaluation = evaluation;
		this.quantity = quantity;
		this.specId = specId;
		this.goodsId = goodsId;
		this.orderId = orderId;
		this.recId = recId;
	}
public int recId;
    public int orderId;
    public int goodsId;
    public String goodsName;
    public String goodsImage;
    public int specId;
    public double price;
    public int quantity;
    public int evaluation;
    public String comment;
    public int divided;
    public String onlySku;
	/**
	 * Returns 0 because no field is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * flags is not consulted. For example, price 9.5 is written after the four strings, so
	 * createFromParcel reads it as the fifth value; writing it anywhere else would shift every
	 * later read.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(onlySku);
		dest.writeString(goodsName);
		dest.writeString(goodsImage);
		dest.writeString(comment);
		dest.writeDouble(price);
		dest.writeInt(divided);
		dest.writeInt(evaluation);
		dest.writeInt(quantity);
		dest.writeInt(specId);
		dest.writeInt(goodsId);
		dest.writeInt(orderId);
		dest.writeInt(recId);
	}
	
	public static final Parcelable.Creator<OrderCateGoryGoodsItem> CREATOR
	 =new Parcelable.Creator<OrderCateGoryGoodsItem>(){
		// Reads each value in write order. Swapping two int reads, such as specId and goodsId,
		// would not fail but would put each value in the other's field.
		@Override
		public OrderCateGoryGoodsItem createFromParcel(Parcel source) {
			String onlySku = source.readString();
			String goodsName = source.readString();
			String goodsImage = source.readString();
			String comment = source.readString();
			double price = source.readDouble();
			int divided = source.readInt();
			int evaluation = source.readInt();
			int quantity = source.readInt();
			int specId = source.readInt();
			int goodsId = source.readInt();
			int orderId = source.readInt();
			int recId = source.readInt();
			return new OrderCateGoryGoodsItem(onlySku,goodsName,goodsImage,comment,price,divided,evaluation,
					quantity,specId,goodsId,orderId,recId);
		}
		@Override
		public OrderCateGoryGoodsItem[] newArray(int size) {
			return new OrderCateGoryGoodsItem[size];
		}
		
	};
}
