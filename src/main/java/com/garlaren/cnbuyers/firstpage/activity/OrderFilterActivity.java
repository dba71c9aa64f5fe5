/*
 * Shows the order filter screen, whose four order-state entries each open
 * MineOrderCategoryActivity with an orderState extra from 0 to 3, while the back image closes the
 * screen.
 */
package com.garlaren.cnbuyers.firstpage.activity;

import android.content.Intent;
import android.view.View;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.mine.activity.MineOrderCategoryActivity;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewUtils;

/**
 * 订单搜索界面
 *
 */
public class OrderFilterActivity extends BaseActivity {

	
	@Override
	public void addViewIntoContent() {
		View mainView = View.inflate(this, R.layout.activity_order_filter, null);
		mHeadLayout.setVisibility(View.VISIBLE);
		setLeftDrawable(R.drawable.back_selector);
		setTitle(R.string.order_filter);
		mBaseContent.addView(mainView);
		ViewUtils.inject(this);
		loadData();
	}

	
	public void loadData() {
		
	}
	
	/**
	 * The intent is built first, but the back case returns before it is started. Tapping the
	 * waiting-delivery entry, for example, sets tag to 1 and starts the category screen with
	 * orderState 1; an unmatched id would send the initial -1.
	 */
	@Override
	@OnClick({R.id.left_image,R.id.lv_order_waitting_pay,R.id.lv_order_waitting_delivery,R.id.lv_order_waitting_optometry,R.id.lv_order_waitting_comment})
	public void onClick(View v){
	    Intent intent = new Intent(this,MineOrderCategoryActivity.class);
	    int tag = -1;
		switch (v.getId()) {
		case R.id.left_image:
			finish();
			return;
		case R.id.lv_order_waitting_pay:
		    tag = 0;
		    break;
		case R.id.lv_order_waitting_delivery:
		    tag = 1;
		    break;
		case R.id.lv_order_waitting_optometry:
		    tag = 2;
		    break;
		case R.id.lv_order_waitting_comment:
		    tag = 3;
		    break;
		}
		intent.putExtra("orderState", tag);
		startActivity(intent);
	}

}
