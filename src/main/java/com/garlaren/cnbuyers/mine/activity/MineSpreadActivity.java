/*
 * Shows the promotion screen with the stored user name and opens the invite code screen.
 * addViewIntoContent inflates the layout and injects the views, then fills the name label from
 * shared preferences. When no name is stored, the label shows an empty name.
 */
package com.garlaren.cnbuyers.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.utils.SharedPreferencesUtil;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;

public class MineSpreadActivity extends BaseActivity{

	@ViewInject(R.id.username)
	private TextView username;
	@ViewInject(R.id.main_content)
	private LinearLayout mMainContent;
	
	
	
	@Override
	public void addViewIntoContent() {
		View mainView = View.inflate(this, R.layout.activity_mine_spread, null);
		mHeadLayout.setVisibility(View.VISIBLE);
		setLeftDrawable(R.drawable.back_selector);
		setTitle(R.string.mine_spread);
		mBaseContent.addView(mainView);
		ViewUtils.inject(this);
		String user_name = SharedPreferencesUtil.getInstance(this).getString("userName", "");
		username.setText("用户名:"+user_name);
		
	}



	/**
	 * main_content is registered for clicks but has no case, so its clicks fall to default and do
	 * nothing.
	 */
	@Override @OnClick({R.id.left_image,R.id.ll_spread,R.id.main_content})
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.left_image:
			finish();
			break;
		case R.id.ll_spread:
			intent = new Intent(this, MineInviteCodeActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
}
