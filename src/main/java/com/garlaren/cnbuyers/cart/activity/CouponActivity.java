/*
 * Screen listing coupons in a ListView filled from three fixed strings; the confirm button and the
 * back arrow both close it.
 */
package com.garlaren.cnbuyers.cart.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.base.BasicAdapter;
import com.garlaren.cnbuyers.base.ViewHolder;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;

import java.util.ArrayList;

public class CouponActivity extends BaseActivity {

	@Override
	public void addViewIntoContent() {
		View mainView = View.inflate(this, R.layout.activity_cart_coupon, null);
		mHeadLayout.setVisibility(View.VISIBLE);
		setLeftDrawable(R.drawable.back_selector);
		setTitle(R.string.cart_coupon);
		mBaseContent.addView(mainView);
		ViewUtils.inject(this);
		loadData();
	}
	@ViewInject(R.id.lv_coupou_list)
	private ListView lv_coupou_list;
	private CoupouAdapter mCoupouAdapter;

	/**
	 * The list holds three identical entries, so the ListView shows three rows.
	 */
	public void loadData() {
		String[] itemDesc = {"国庆送大礼","国庆送大礼","国庆送大礼"};
		ArrayList<String>itemList = new ArrayList <String>();
		for(String str:itemDesc){
			itemList.add(str);
		}
		lv_coupou_list.setAdapter(new CoupouAdapter(CouponActivity.this, itemList));
		mCoupouAdapter = new CoupouAdapter(CouponActivity.this, itemList);
		lv_coupou_list.setAdapter(mCoupouAdapter);
	}

	/**
	 * Confirm and back both just finish the activity; right_view is matched but does nothing.
	 */
	@Override
	@OnClick({ R.id.left_image, 2131427732 ,R.id.tv_coupou_confirm })
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_coupou_confirm:
			finish();
			
			break;
		case R.id.left_image:
			finish();

			break;
		case R.id.right_view:
			break;

		}

	}
	
	/**
	 * getView takes an item_coupou row from ViewHolder and binds no data from the list, so every
	 * row shows the layout as it is.
	 */
	class CoupouAdapter extends BasicAdapter<ArrayList<String>> {

		public CoupouAdapter(Context context,
				ArrayList<String> datasources) {
			super(context, datasources);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = ViewHolder.get(CouponActivity.this, convertView,
					parent, R.layout.item_coupou, position);
			
			return holder.getConvertView();
		}
		
	}
	
}
