/*
 * Fragment that inflates the feedback-record layout into the base container and injects its views.
 * It then runs initData and loadData in that order, and handles button clicks through the
 * annotated onClick.
 */
package com.garlaren.cnbuyers.mine.fragment;

import android.content.Intent;
import android.view.View;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseFragment;
import com.garlaren.cnbuyers.cart.activity.ExpressActivity;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewUtils;

public class FeedbackRecorderFragment extends BaseFragment implements View.OnClickListener {
	

	@Override
	public void addView() {
		View view = View.inflate(mActivity, R.layout.fragment_feedback_recorder, null);
		mContainer.addView(view);
		ViewUtils.inject(this, view);
		initData();
		loadData();
	}
	
	public void initData() {
		
	}
	

	public void loadData() {
		
	}
	
	
	/**
	 * ViewUtils.inject binds both ids to this handler. A click on the settlement button opens the
	 * express screen, while sharebtn falls to the default branch and does nothing.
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
}
