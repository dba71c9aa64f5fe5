/*
 * Renders goods Data entries in the item_goods_detail row layout through the generic ViewHolder,
 * filling in name, price, tariff percentage, minimum quantity and image; the row count comes from
 * BasicAdapter.
 */
package com.garlaren.cnbuyers.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BasicAdapter;
import com.garlaren.cnbuyers.base.ViewHolder;
import com.garlaren.cnbuyers.zzbean.Data;
import com.lidroid.xutils.BitmapUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 
 * 商品内容适配器
 * 
 * 
 */
public class ContentGoodsAdapter extends BasicAdapter<ArrayList<Data>> {
	public ContentGoodsAdapter(Context mContext, ArrayList<Data> list) {
		super(mContext, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ViewHolder.get either creates a holder for a new row or reads it back from the recycled
		// row's tag.
		ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_goods_detail, position);
		Data data = list.get(position);
		holder.setText(R.id.tv_goods_desc, data.goodsName);
		holder.setText(R.id.tv_goods_price, "￥" + data.price);
		DecimalFormat df = new DecimalFormat("#0.00");
		// As in the cart rows, a tariff of 0.05 is shown as "5.00%".
		String aaa = df.format(data.tariff * 100);
		holder.setText(R.id.tv_tax_rate, aaa + "%");
		holder.setText(R.id.tv_goods_amount, "数量：" + data.minQuantity);
		BitmapUtils bu = new BitmapUtils(context);
		bu.display(holder.getView(R.id.iv_goods_img), "http://www.shop.example/" + data.defaultImage);
		return holder.getConvertView();
	}

}
