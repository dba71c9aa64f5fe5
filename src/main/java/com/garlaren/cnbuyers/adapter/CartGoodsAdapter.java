/*
 * Feeds a list view with one row per cart product, showing its name, price, tariff rate as a
 * percentage, quantity and a remote image. getView reuses a recycled row by keeping the row's
 * child views in a Hodler stored as the row's tag, so findViewById runs only when a row is first
 * inflated.
 */
package com.garlaren.cnbuyers.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.cart.bean.ProductBean;
import com.lidroid.xutils.BitmapUtils;

import java.text.DecimalFormat;
import java.util.List;

public class CartGoodsAdapter extends BaseAdapter {
	private List<ProductBean> carGoodsList;
	private Context context;

	public CartGoodsAdapter(Context context, List<ProductBean> carGoodsList) {
		this.carGoodsList = carGoodsList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list is reported as empty, so the list view never asks getView or getItem for a
		// row in that case.
		return carGoodsList == null ? 0 : carGoodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return carGoodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Hodler hodler;
		// Only a new row is inflated and searched; a recycled row must already carry the Hodler
		// set as its tag below.
		if (convertView == null) {
			hodler = new Hodler();
			convertView = View.inflate(context, R.layout.item_goods_detail, null);
			hodler.iv_goods_img = (ImageView) convertView.findViewById(R.id.iv_goods_img);
			hodler.tv_goods_amount = (TextView) convertView.findViewById(R.id.tv_goods_amount);
			hodler.tv_goods_desc = (TextView) convertView.findViewById(R.id.tv_goods_desc);
			hodler.tv_tax_rate = (TextView) convertView.findViewById(R.id.tv_tax_rate);
			hodler.tv_goods_price = (TextView) convertView.findViewById(R.id.tv_goods_price);
			hodler.perfrence_message=  (TextView) convertView.findViewById(R.id.perfrence_message);
			convertView.setTag(hodler);
		} else {
			hodler = (Hodler) convertView.getTag();
		}
		
		ProductBean bean = carGoodsList.get(position);
		
		double tax = bean.price * bean.tariff * 0.01;
		DecimalFormat df = new DecimalFormat("#0.00");
		String taxString = df.format(tax);
		hodler.tv_goods_desc.setText(bean.goodsName);
		hodler.tv_goods_price.setText("￥"+bean.price);
		// The tariff is scaled by 100 and shown with two decimals, e.g. 0.13 becomes "13.00%".
		String aaa = df.format(bean.tariff * 100);
		hodler.tv_tax_rate.setText(aaa + "%");
		hodler.tv_goods_amount.setText("数量:" + bean.quantity);
		BitmapUtils bu = new BitmapUtils(context);
		// The image path is appended to the shop host, and BitmapUtils loads the result into the
		// row's ImageView.
		bu.display(hodler.iv_goods_img, "http://www.shop.example/" + carGoodsList.get(position).goodsImage);
		return convertView;
	}

	class Hodler {
		private ImageView iv_goods_img;
		private TextView tv_goods_desc;
		private TextView tv_goods_amount,perfrence_message, tv_tax_rate, tv_goods_price;
	}

}
