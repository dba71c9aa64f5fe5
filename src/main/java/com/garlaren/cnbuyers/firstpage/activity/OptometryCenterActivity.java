/*
 * Shows the optometry center screen inside the base activity's content area: a list of nine rows
 * backed by string resources, plus buttons that open other screens. Clicks go through onClick,
 * where the load button starts the image source chooser with a 200 by 200 target and the add
 * button starts the optometry entry screen, both without waiting for a result.
 */
package com.garlaren.cnbuyers.firstpage.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.base.BasicAdapter;
import com.garlaren.cnbuyers.base.CNBApplication;
import com.garlaren.cnbuyers.base.ViewHolder;
import com.garlaren.cnbuyers.cart.activity.AddOptometryListActivity;
import com.garlaren.cnbuyers.global.crop.CropImageMainActivity;
import com.garlaren.cnbuyers.utils.ResourcesUtil;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;

import java.util.ArrayList;

/**
 * 验光单中心
 *
 */
public class OptometryCenterActivity extends BaseActivity{

	@ViewInject(R.id.ll_optometry)
    private LinearLayout mLlOptometry;
	
	@ViewInject(R.id.lv_order_center_list)
	private ListView mLvOrderCenterList;
	
	@ViewInject(R.id.iv_back_top)
	private ImageView iv_back_top;
	
	/**
	 * Injection runs only after the inflated layout is added to mBaseContent, so the annotated
	 * fields can be found; the visibility calls and loadData below use those fields and depend on
	 * that order.
	 */
	@Override
	public void addViewIntoContent() {
		View mainView = View.inflate(this, R.layout.activity_order_center, null);
		mHeadLayout.setVisibility(View.VISIBLE);
		setRightTxt(R.string.accomplished);
		mTvRight.setBackgroundResource(R.drawable.common_black_bg_corner);
		setLeftDrawable(R.drawable.back_selector);
		setTitle(R.string.optometry_center);
		mBaseContent.addView(mainView);
		ViewUtils.inject(this);
		
		// The inflated layout is the order center one, so this screen shows its optometry block
		// and hides its back-to-top image.
		mLlOptometry.setVisibility(View.VISIBLE);
		iv_back_top.setVisibility(View.GONE);
		
		loadData();
		
	}
	
	/**
	 * Copies the nine strings into an ArrayList for the adapter; since getView binds no text, the
	 * list size alone sets the row count, giving nine rows.
	 */
	public void loadData() {
		String[]orderList = new String[] {
				ResourcesUtil.getString(R.string.user_option1),
				ResourcesUtil.getString(R.string.user_option2),
				ResourcesUtil.getString(R.string.user_option3),
				ResourcesUtil.getString(R.string.user_option4),
				ResourcesUtil.getString(R.string.user_option5),
				ResourcesUtil.getString(R.string.user_option6),
				ResourcesUtil.getString(R.string.user_option7),
				ResourcesUtil.getString(R.string.user_option8),
				ResourcesUtil.getString(R.string.user_option9),
		};
		ArrayList<String>list = new ArrayList<String>();
		for (String settingString : orderList) {
			list.add(settingString);
		}
		OptometryAdapter orderAdapter = new OptometryAdapter(this, list);
		mLvOrderCenterList.setAdapter(orderAdapter);
	}
	
	@Override
	@OnClick({R.id.left_image,2131427732,R.id.tv_add_optometry_list,R.id.tv_load_optometry_list})
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.left_image:
			finish();
			break;
			
		case R.id.tv_load_optometry_list:
		{
			// CropImageMainActivity reads these as its target size in place of its 300 defaults
			// and forwards them to the crop screen.
			Intent intent = new Intent(this,CropImageMainActivity.class);
			intent.putExtra("width", 200);
			intent.putExtra("height", 200);
			startActivity(intent);
			
		}
			break;
			
		case R.id.tv_add_optometry_list:
		{
			Intent intent = new Intent(this, AddOptometryListActivity.class);
			startActivity(intent);
		}
			break;

		default:
			break;
		}
		
	}

	/**
	 * 验光单列表适配器
	 *
	 */
	private class OptometryAdapter extends BasicAdapter<ArrayList<String>> {

		public OptometryAdapter(Context context, ArrayList<String> list) {
			super(context, list);
		}

		/**
		 * Each row is the item layout as inflated or reused through ViewHolder with the
		 * application context; the string at this position is not read.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder = ViewHolder.get(CNBApplication.applicationContext, convertView, parent, R.layout.item_optometry_center, position);

			return holder.getConvertView();
		}
	}
}
