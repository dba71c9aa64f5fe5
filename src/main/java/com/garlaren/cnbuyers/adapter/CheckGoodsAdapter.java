/*
 * Adapts a list of goods to rows showing each item's name and default image. Recycled rows are
 * reused through a Hodler kept as the row tag, so the two child views are looked up only once per
 * inflated row.
 */
package com.garlaren.cnbuyers.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.zzbean.GoodsListResult;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 
 * 检查商品列表适配器
 * 
 */
public class CheckGoodsAdapter extends BaseAdapter {
	private List<GoodsListResult.Goods> carGoodsList;
	private Context context;

	public CheckGoodsAdapter(Context context, List<GoodsListResult.Goods> carGoodsList) {
		this.carGoodsList = carGoodsList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, which keeps getView and getItem from being called on
		// it.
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
		// A recycled row already holds its Hodler; only new rows are inflated from
		// item_checkgoods_detail.
		if (convertView == null) {
			hodler = new Hodler();
			convertView = View.inflate(context, R.layout.item_checkgoods_detail, null);
			hodler.iv_goods_img = (ImageView) convertView.findViewById(R.id.iv_goods_img);
			hodler.tv_goods_desc = (TextView) convertView.findViewById(R.id.tv_goods_desc);
			convertView.setTag(hodler);
		} else {
			hodler = (Hodler) convertView.getTag();
		}

		GoodsListResult.Goods bean = carGoodsList.get(position);
		hodler.tv_goods_desc.setText(bean.goodsName);
		BitmapUtils bu = new BitmapUtils(context);
		// defaultImage is a path relative to the shop host; BitmapUtils fetches it and shows it in
		// the row.
		bu.display(hodler.iv_goods_img, "http://www.shop.example/" + carGoodsList.get(position).defaultImage);
		return convertView;
	}

	class Hodler {
		private ImageView iv_goods_img;
		private TextView tv_goods_desc;
	}

}
