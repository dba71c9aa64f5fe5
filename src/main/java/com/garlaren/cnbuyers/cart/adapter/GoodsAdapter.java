/*
 * Binds each cart product row to its view and keeps the shared cart state in step with what the
 * user does: check toggles, quantity changes and deletes. The product list, the position-keyed
 * selection map and the footer totals all come from the caller and are changed in place, so the
 * caller sees every update. Quantity changes and deletes go to the cart server first. The adapter
 * changes the list and totals and redraws only when the reply code is neither 400 nor 500. Check
 * toggles adjust the totals at once and report the selection and totals through the two listeners.
 */
package com.garlaren.cnbuyers.cart.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.base.BasicAdapter;
import com.garlaren.cnbuyers.base.ViewHolder;
import com.garlaren.cnbuyers.cart.bean.ProductBean;
import com.garlaren.cnbuyers.cart.bean.ProductFooterBean;
import com.garlaren.cnbuyers.zzbean.ResponseResult;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

public class GoodsAdapter extends BasicAdapter<ArrayList<ProductBean>> {
	private Context context;
	private BaseActivity mActivity;

	/**
	 * Holds one selection flag per list position. Keys must run from 0 with no gaps, because the
	 * checkbox handler unboxes each entry by index and the delete path shifts entries by position.
	 */
	private SparseArray<Boolean> isSelectMap;
	/**
	 * Holds the running totals shared with the caller. clickItemCkeckBox adds or subtracts one
	 * row's amounts here, and onFee hands this same object back.
	 */
	private ProductFooterBean productFooterBean;
	private OnOneSelectedListener onOneSelectedListener;
	private OnFeeListener onFeeListener;
	public interface OnOneSelectedListener {
		void onSelected(boolean sel);
	}

	public interface OnFeeListener {
		void onFee(ProductFooterBean productFooterBean);
	}

	boolean isChecked = false;
	boolean isSelectAll = false;

	public GoodsAdapter(Context context, BaseActivity mActivity,
			ArrayList<ProductBean> list, ProductFooterBean productFooterBean,
			SparseArray<Boolean> isSelectMap,
			OnOneSelectedListener onOneSelectedListener,
			OnFeeListener onFeeListener) {
		super(context, list);
		this.context = context;
		this.isSelectMap = isSelectMap;
		this.productFooterBean = productFooterBean;
		this.onOneSelectedListener = onOneSelectedListener;
		this.onFeeListener = onFeeListener;
		this.mActivity = mActivity;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder mViewHolder = ViewHolder.get(
				context, convertView, parent, R.layout.item_cart_goods, position);

		final ImageView minusBtn = (ImageView) mViewHolder.getView(R.id.iv_spec_minus_btn);
		final ImageView plusBtn = (ImageView) mViewHolder.getView(R.id.iv_spec_plus_btn);

		ProductBean productBean = list.get(position);
		mViewHolder.setText(R.id.tv_goods_desc, productBean.goodsName);
		mViewHolder.setText(R.id.tv_goods_price, "￥" + productBean.price);
		mViewHolder.setText(R.id.tv_tax_rate, "税率:" + productBean.tariff + "%");

		// Tariff is a percentage, so price 100 at tariff 10 shows 10.0; the value is printed
		// unrounded.
		mViewHolder.setText(R.id.tv_tax_fee, "税额: ￥" + (productBean.tariff * productBean.price * 0.01));

		mViewHolder.setText(R.id.tv_spec_num, productBean.quantity + "");

		ImageView iv_goods_img = (ImageView) mViewHolder.getView(R.id.iv_goods_img);
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.display(iv_goods_img, "http://www.shop.example/" + list.get(position).goodsImage);

		// 删除
		mViewHolder.setImgOnClick(R.id.iv_delete, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mActivity.showProgress("", true);

				removeItem();

			}

			// Sends this row's recId to the remove endpoint. The progress shown on click is closed
			// on both success and failure.
			private void removeItem() {

				HttpUtils http = new HttpUtils();
				RequestParams pa = new RequestParams();
				pa.addBodyParameter("recIds", list.get(position).recId + "");
				http.send(HttpRequest.HttpMethod.POST,
						"http://www.shop.example:8099/ShopService/cart/remove.do",
						pa, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								mActivity.closeProgress();
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {

								Gson gson = new Gson();

								mActivity.closeProgress();

								ResponseResult responseResult = gson.fromJson(
										arg0.result, ResponseResult.class);

								// A response of 400 or 500 leaves the row and the totals
								// untouched.
								if (responseResult.response.equals("400")
										|| responseResult.response.equals("500")) {

								} else {
									// Totals are reduced before the row is removed, while its
									// quantity can still be read. They change only if the row's
									// map entry says it was selected.
									clickItemCkeckBox(position, false, list.get(position).quantity, isSelectMap.get(position));
									list.remove(position);
									// Shifts the selection flags down one key to follow the
									// removed row. With three rows and position 1 deleted, key 1
									// takes key 2's flag and key 2 is then dropped, so the keys
									// again match positions 0 and 1.
									for (int i = position; i < list.size(); i++) {
										isSelectMap.put(i, isSelectMap.get(i + 1));
									}
									isSelectMap.remove(list.size());
									notifyDataSetChanged();
								}

							}
						});

			}
		});

		final CheckBox select_one_goods = (CheckBox) mViewHolder.getView(R.id.select_one_goods);
		select_one_goods.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Flips this row's flag; the entry is unboxed here, so it must exist.
				if (isSelectMap.get(position)) {
					isSelectMap.put(position, false);
				} else {
					isSelectMap.put(position, true);
				}
				int count = 0;
				// Walks all the flags. Each unchecked flag sends onSelected(false), and
				// onSelected(true) is sent only when the count of checked flags reaches the map
				// size. An onFee call goes out alongside each of these.
				for (int i = 0; i < isSelectMap.size(); i++) {
					Boolean value = isSelectMap.get(i);
					if (value) {
						count++;

						if (count == isSelectMap.size()) {
							
							
							onOneSelectedListener.onSelected(true);

							onFeeListener.onFee(productFooterBean);

						}
					} else {
						onOneSelectedListener.onSelected(false);

						onFeeListener.onFee(productFooterBean);
					}
				}

				// By now the checkbox shows the clicked state, so that state decides whether the
				// row's amounts are added or subtracted. isCheck is passed as true so the change
				// always applies.
				if (v.getId() == R.id.select_one_goods) {
					if (!select_one_goods.isChecked()) {
						clickItemCkeckBox(position, false, list.get(position).quantity, true);
					} else {
						clickItemCkeckBox(position, true, list.get(position).quantity, true);
					}
				}
				onFeeListener.onFee(productFooterBean);
			}
		});

		// Views are recycled, so the checked state is restored from the map on every bind.
		select_one_goods.setChecked(isSelectMap.get(position));

		// 减
		mViewHolder.setImgOnClick(R.id.iv_spec_minus_btn,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						mActivity.showProgress("", true);

						// 数量
						int mBuyNum = list.get(position).quantity;

						// The quantity never drops below 1 here; at 1 the request is skipped and
						// the progress is closed.
						if (mBuyNum <= 1) {
							mActivity.closeProgress();
							return;
						}
						// Disables the minus button once the new quantity reaches 1, for example
						// when 2 becomes 1.
						if (--mBuyNum == 1) {
							minusBtn.setEnabled(false);
						} else {
							minusBtn.setEnabled(true);
						}

						// The list's quantity is changed only after the server accepts it, inside
						// updata.
						updata(position, mBuyNum, false, select_one_goods.isChecked());

					}
				});

		// 加
		mViewHolder.setImgOnClick(R.id.iv_spec_plus_btn,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						mActivity.showProgress("", true);

						// 数量
						int mBuyNum = list.get(position).quantity;

						// No upper limit is checked locally; the server reply decides.
						++mBuyNum;
						plusBtn.setEnabled(true);
						if (mBuyNum > 1) {
							minusBtn.setEnabled(true);
						} else {
							minusBtn.setEnabled(false);
						}

						updata(position, mBuyNum, true, select_one_goods.isChecked());

					}
				});

		return mViewHolder.getConvertView();
	}

	/**
	 * Adds the row's amounts for the given quantity when b is true and subtracts them when b is
	 * false, but only when isCheck is true. For price 50, tariff 10 and quantity 2, this gives
	 * goods 100, tax 10 and payable 110.
	 */
	protected void clickItemCkeckBox(int position, boolean b, int quantity,
			boolean isCheck) {
		
		if (isCheck) {

			double allTotal = productFooterBean.allTotal;
			double goodsTotal = productFooterBean.goodsTotal;
			double taxTotal = productFooterBean.taxTotal;

			// 商品总价
			double itemGoodsTotal = quantity
					* list.get(position).price;

			// 商品税额
			double itemTaxTotal = (list.get(position).tariff * quantity)
					* 0.01 * list.get(position).price;

			// 商品应付款
			double itemAllTotal = itemGoodsTotal + itemTaxTotal;

			if (b) {
				productFooterBean.goodsTotal = goodsTotal + itemGoodsTotal;
				productFooterBean.taxTotal = taxTotal + itemTaxTotal;
				productFooterBean.allTotal = allTotal + itemAllTotal;
			} else {
				productFooterBean.goodsTotal = goodsTotal - itemGoodsTotal;
				productFooterBean.taxTotal = taxTotal - itemTaxTotal;
				productFooterBean.allTotal = allTotal - itemAllTotal;
			}
			
		}
	}

	/**
	 * Posts the new quantity for this row's recId and specId. On an accepted reply it moves the
	 * totals by one unit in the direction of flag (if the row is checked), stores the new quantity
	 * and redraws. On 400 or 500 the reply's desc is shown as a toast and nothing changes.
	 */
	private void updata(final int position, final int number, final boolean flag,
			final boolean isCheck) {

		System.out.println(number);

		HttpUtils http = new HttpUtils();
		RequestParams pa = new RequestParams();
		pa.addBodyParameter("recId", list.get(position).recId+"");
		pa.addBodyParameter("specId", list.get(position).specId+"");
		pa.addBodyParameter("quantity", number+"");
		http.send(HttpRequest.HttpMethod.POST,
				"http://www.shop.example:8099/ShopService/cart/update.do", pa,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						mActivity.closeProgress();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						mActivity.closeProgress();
						
						Gson gson = new Gson();
						ResponseResult responseResult = gson.fromJson(
								arg0.result, ResponseResult.class);

						if (responseResult.response.equals("400") || responseResult.response.equals("500")) {
							Toast.makeText(mActivity, responseResult.desc,
									Toast.LENGTH_SHORT).show();
						} else {
							
							// Each press moves the quantity by exactly one, so the totals move by
							// one unit's price and tax.
							clickItemCkeckBox(position, flag, 1, isCheck);
							list.get(position).quantity = number;
							notifyDataSetChanged();
							
						}

					}
				});
	}
}
