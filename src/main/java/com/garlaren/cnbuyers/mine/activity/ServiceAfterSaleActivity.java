/*
 * Shows an after-sale contact screen that lists fixed order numbers, each row with a nested list
 * of the same three images, plus a text box whose contents are echoed in a centered toast.
 * loadData copies the static arrays into lists and binds them through SoldOrderAdapter.
 */
package com.garlaren.cnbuyers.mine.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.base.BasicAdapter;
import com.garlaren.cnbuyers.base.CNBApplication;
import com.garlaren.cnbuyers.base.ViewHolder;
import com.garlaren.cnbuyers.mine.adapter.SoldOrderDetailAdater;
import com.garlaren.cnbuyers.utils.ToastUtil;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;
import com.garlaren.cnbuyers.widget.EditTextDel;

import java.util.ArrayList;

/**
 *<p>
 *联系客服
 *</p>
 *
 */
public class ServiceAfterSaleActivity extends BaseActivity{


	@ViewInject(R.id.lv_service_after_sale)
	private ListView mLvServiceAfterSale ;
	@ViewInject(R.id.et_service_after_sale)
	private EditTextDel mEtServiceAfterSale;
	@ViewInject(R.id.tv_service_after_sale)
	private TextView mTvServiceAfterSale;


	/**
	 * Shared by every row: each row's nested adapter is built from this same list, so all rows
	 * show the same three images.
	 */
	private ArrayList<Integer> imgList;

	/**
	 * Fixed order number labels; each one becomes a row of the list.
	 */
	private String [] descs = {"订单编号：20150723142998","订单编号：20150723142937"};
	private int[] imgs=new int[]{
			R.drawable.take_place1,
			R.drawable.take_place2,
			R.drawable.take_place3};

	@Override
	public void addViewIntoContent() {
		View mainView = View.inflate(this,R.layout.activity_service_after_sale, null);
		mHeadLayout.setVisibility(View.VISIBLE);
		setLeftDrawable(R.drawable.back_selector);
		setTitle(R.string.service_after_sale);
		mBaseContent.addView(mainView);
		ViewUtils.inject(this);

		loadData();

	}

	//数据加载
	public void loadData() {
		ArrayList<String> list = new ArrayList<String>();
		imgList = new ArrayList<Integer>();
		for(String desc : descs){
			list.add(desc);
		}
		for(int imgId : imgs){
			imgList.add(imgId);
		}
		SoldOrderAdapter soldOrderAdapter = new SoldOrderAdapter(this,list);
		mLvServiceAfterSale.setAdapter(soldOrderAdapter);

	}

	/**
	 * Tapping tv_service_after_sale shows the typed text in a centered toast, and the back image
	 * finishes the activity.
	 */
	@OnClick({R.id.left_image,2131427732,2131427684})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_image:
				finish();
				break;
			case R.id.tv_service_after_sale:
				ToastUtil.showCenterToast(this,mEtServiceAfterSale.getText(),0);
				break;
			default:
				break;
		}
	}

	//已售订单适配器
	private class SoldOrderAdapter extends BasicAdapter<ArrayList<String>> {

		public SoldOrderAdapter(Context context, ArrayList<String> list) {
			super(context, list);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = ViewHolder.get(CNBApplication.applicationContext, convertView, parent, R.layout.item_sold_order, position);
			holder.setText(R.id.tv_order_no,list.get(position));

			SoldOrderDetailAdater< Integer> soldOrderDetailAdater = new SoldOrderDetailAdater<Integer>(context,imgList);
			holder.setListView(R.id.lv_sold_order_detail,soldOrderDetailAdater);

			return holder.getConvertView();
		}
	}

}
