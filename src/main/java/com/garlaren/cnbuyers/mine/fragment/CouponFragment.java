/*
 * Shows one category of the signed-in user's coupons in a list. The category comes from the "from"
 * argument. addView inflates the layout, injects the views and posts the user id to the coupon
 * query service. The success callback picks one of the three lists in the reply and hands it to
 * loadData, which builds the adapter and the row click handler. Rows show the name, validity dates
 * and value, and tapping a row with a nonzero goods id opens that product's details.
 */
package com.garlaren.cnbuyers.mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseFragment;
import com.garlaren.cnbuyers.base.BasicAdapter;
import com.garlaren.cnbuyers.base.ViewHolder;
import com.garlaren.cnbuyers.cart.activity.ExpressActivity;
import com.garlaren.cnbuyers.category.activity.GoodsDetailInfoActivity;
import com.garlaren.cnbuyers.utils.SharedPreferencesUtil;
import com.garlaren.cnbuyers.utils.ToastUtil;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;
import com.garlaren.cnbuyers.zzbean.CouponItem;
import com.garlaren.cnbuyers.zzbean.CouponResult;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CouponFragment extends BaseFragment implements android.view.View.OnClickListener {
	@ViewInject(R.id.lv_coupou_list)
	private ListView lv_coupou_list;
	private CoupouAdapter mCoupouAdapter;
	private CouponResult couponResult;
	private String from;

	public CouponFragment() {
	}

	/**
	 * Stores the category in the argument bundle as well as in the field, so addView can read it
	 * back from the arguments.
	 */
	public CouponFragment(String from) {
		this.from = from;
		Bundle args = new Bundle();
		args.putString("from", from);
		setArguments(args);
	}

	@Override
	public void addView() {
		// Reads the category from the arguments rather than the field, because a fragment the
		// framework recreates through the empty constructor keeps only its arguments.
		from = getArguments().getString("from");
		View view = View.inflate(mActivity, R.layout.fragment_coupon, null);
		mContainer.addView(view);
		ViewUtils.inject(this, view);
		getCoupon();
	}

	private void getCoupon() {
		HttpUtils http = new HttpUtils();
		// The user id comes from shared preferences and falls back to an empty string when none is
		// stored.
		String userId = SharedPreferencesUtil.getInstance(getActivity()).getString("userId", "");
		RequestParams pa = new RequestParams();
		pa.addBodyParameter("userId", userId);
		Log.e("-----------", "http://www.shop.example:8099/ShopService/coupon/query.do&userId=" + userId);
		http.send(HttpRequest.HttpMethod.POST, "http://www.shop.example:8099/ShopService/coupon/query.do", pa,
				new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Gson gson = new Gson();
				couponResult = gson.fromJson(arg0.result, CouponResult.class);
				// Only the response code "200" counts as success; any other code shows the
				// server's desc text as a toast.
				if (couponResult.response.equals("200")) {

					// "unused" shows data and "used" shows data2; every other value falls through
					// to data3.
					if (from.equals("unused")) {
						loadData(couponResult.data);
					} else if (from.equals("used")) {
						loadData(couponResult.data2);
					} else {
						loadData(couponResult.data3);
					}
				} else {
					ToastUtil.showToast(getActivity(), couponResult.desc, 0);
				}
			}
		});

	}

	/**
	 * Builds a new adapter on each call, and the click listener captures the same final list, so a
	 * tapped position indexes the list the adapter shows.
	 */
	public void loadData(final ArrayList<CouponItem> mList) {

		mCoupouAdapter = new CoupouAdapter(mActivity, mList);
		lv_coupou_list.setAdapter(mCoupouAdapter);

		lv_coupou_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int goodid=mList.get(position).goodsId;
				// A goods id of 0 means the coupon is tied to no product, so the tap is ignored.
				if(goodid!=0) {
					Intent goodsDetailInfo = new Intent(getActivity(),
							GoodsDetailInfoActivity.class);
					goodsDetailInfo.putExtra("goodsId", mList.get(position).goodsId);
					startActivity(goodsDetailInfo);
				}
			}
		});
	}

	class CoupouAdapter extends BasicAdapter<ArrayList<CouponItem>> {

		public CoupouAdapter(Context context, ArrayList<CouponItem> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = ViewHolder.get(mActivity, convertView, parent,
					R.layout.item_coupou, position);
			CouponItem note = this.list.get(position);
			holder.setText(R.id.coupon_name, note.couponName);
			// Example: in a UTC time zone, startTime 0 and endTime 86400000 give the dates
			// 1970-01-01 and 1970-01-02 joined by a dash.
			String time = "有效期:" + convert(note.startTime) + "-" + convert(note.endTime);
			holder.setText(R.id.coupon_time, time);
			holder.setText(R.id.coupon_price, "优惠劵金额：" + note.couponValue);
			return holder.getConvertView();
		}
	}

	/**
	 * The annotation, applied by ViewUtils.inject, routes clicks on both ids here. Only the
	 * settlement button acts, opening the express screen, while sharebtn reaches the default
	 * branch.
	 */
	@OnClick({ R.id.tv_cart_settlement, R.id.sharebtn })
	@Override
	public void onClick(View v) {
		boolean isNull = false;
		switch (v.getId()) {
		case R.id.tv_cart_settlement:
			if (isNull == false) {
				Intent intent = new Intent(mActivity, ExpressActivity.class);

				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Treats time as milliseconds since the epoch and formats it as year-month-day in the device's
	 * default time zone, with a new formatter made on each call.
	 */
	private String convert(long time) {
		Date date = new Date(time);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String dateText = format.format(date);
		return dateText;
	}
}
