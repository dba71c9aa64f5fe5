/*
 * Lists the user's appointments from a fixed two-line array, and the check button on each row
 * opens the optometry appointment home page, while the header buttons close the page, open search
 * or open the order filter.
 */
package com.garlaren.cnbuyers.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.base.BasicAdapter;
import com.garlaren.cnbuyers.base.CNBApplication;
import com.garlaren.cnbuyers.base.ViewHolder;
import com.garlaren.cnbuyers.cart.activity.OptometryAppointmentHomeActivity;
import com.garlaren.cnbuyers.firstpage.activity.GoodsSearchActivity;
import com.garlaren.cnbuyers.firstpage.activity.OrderFilterActivity;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;

import java.util.ArrayList;

/**
 * 我的预约
 */
public class MineAppointmentActivity extends BaseActivity {

	/**
	 * Filled by ViewUtils.inject after the layout is added to mBaseContent.
	 */
	@ViewInject(R.id.lv_appointment_list)
	private ListView mLvAppointmentList;

	@Override
	public void addViewIntoContent() {
		View mainView = View.inflate(this, R.layout.activity_mine_appointment,
				null);
		mHeadLayout.setVisibility(View.VISIBLE);
		setLeftDrawable(R.drawable.back_selector);
		setTitle(R.string.mine_appointment);

		mBaseContent.addView(mainView);

		ViewUtils.inject(this);

		// Must follow inject, because loadData sets the adapter on mLvAppointmentList.
		loadData();
	}

	public void loadData() {
		// Builds the list from two fixed strings, so exactly two rows are shown and nothing is
		// fetched.
		String[] descs = new String[] { "姓名：李明", "姓名：李明" };
		ArrayList<String> list = new ArrayList<String>();
		for (String desc : descs) {
			list.add(desc);
		}
		// 处理数据
		AppointmentAdapter orderAdapter = new AppointmentAdapter(this, list);
		mLvAppointmentList.setAdapter(orderAdapter);
	}

	@Override
	@OnClick({ R.id.left_image, R.id.middle_view, R.id.right_image })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_image:
			finish();
			break;
		case R.id.middle_view:
			Intent intent = new Intent(this, GoodsSearchActivity.class);
			startActivity(intent);
			break;
		// Unlike MineAllOrderActivity, the right header button here opens the order filter page.
		case R.id.right_image:
			Intent intent2 = new Intent(this, OrderFilterActivity.class);
			startActivity(intent2);
			break;
		}
	}

	/**
	 * Maps each string in the list to one row, shown as the contact text.
	 */
	private class AppointmentAdapter extends BasicAdapter<ArrayList<String>> {

		public AppointmentAdapter(Context context, ArrayList<String> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// ViewHolder.get is given the application context rather than this activity, with the
			// row layout and position.
			ViewHolder holder = ViewHolder.get(CNBApplication.applicationContext, convertView, parent,
					R.layout.item_appointment, position);
			holder.setText(R.id.tv_contact_person, list.get(position));
			// Every row's button opens the same page with no extras, so it does not say which row
			// was tapped.
			holder.setBtnOnClick(R.id.tv_check_order, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MineAppointmentActivity.this,
							OptometryAppointmentHomeActivity.class);
					startActivity(intent);
				}
			});
			return holder.getConvertView();
		}
	}

}
