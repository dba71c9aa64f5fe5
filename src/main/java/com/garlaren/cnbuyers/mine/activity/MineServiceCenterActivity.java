/*
 * Shows the service center screen. addViewIntoContent inflates its layout into the base content
 * area with a back button and title, then injects the views and click handlers. onClick handles
 * only the back image, which closes the screen.
 */
package com.garlaren.cnbuyers.mine.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;

public class MineServiceCenterActivity extends BaseActivity{

	@ViewInject(R.id.main_content)
	private LinearLayout mMainContent;
	
	
	
	@Override
	public void addViewIntoContent() {
		View mainView = View.inflate(this, R.layout.activity_mine_service_center, null);
		mHeadLayout.setVisibility(View.VISIBLE);
		setLeftDrawable(R.drawable.back_selector);
		setTitle(R.string.mine_service_center);
		mBaseContent.addView(mainView);
		ViewUtils.inject(this);
	}



	@Override@OnClick({R.id.left_image})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_image:
			finish();
			break;

		default:
			break;
		}
	}
	
}
