/*
 * Shows a page where a radio group picks one of two delivery-option fragments inside one
 * container, and each fragment is kept alive once created. addViewIntoContent sets up the header,
 * attaches the layout and injects the views, then init adds the first fragment and records it as
 * current. Checked-change events look up the chosen fragment in a tag-keyed map, creating it on
 * first use, and switchFragment hides the current fragment and then adds or shows the target.
 * Confirm and back both close the page.
 */
package com.garlaren.cnbuyers.cart.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.base.BaseFragment;
import com.garlaren.cnbuyers.cart.fragment.NormalFragment;
import com.garlaren.cnbuyers.cart.fragment.SfFragment;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.OnRadioGroupCheckedChange;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class ExpressActivity extends BaseActivity {

	// 当前显示的Fragment
	private Fragment mCurrentFragment;

	// 用来管理Fragment
	private FragmentManager mFragmentMrg;

	// Fragment集合
	private Map<String, Fragment> mFragmentMap;

	@ViewInject(R.id.rb_normal) private RadioButton mRbNormal;
	@ViewInject(R.id.rg_choice) private RadioGroup mRgChoise;
	@ViewInject(R.id.rb_sf) private RadioButton mRbSf;
	@ViewInject(R.id.rb_own) private RadioButton mRbOwn;
	@ViewInject(R.id.express_container) private FrameLayout mExpressContainer;
	@ViewInject(R.id.tv_express_confirm) private TextView mTvExpressConfirm;

	/**
	 * Keys into mFragmentMap. Each key holds at most one fragment instance, so going back to an
	 * option reuses the fragment already stored under its key.
	 */
	private final String TAG_EXPRESS_NORMAL = "tagExpressNormal";
	private final String TAG_EXPRESS_SF = "tagExpressSf";
	private final String TAG_EXPRESS_OWN = "tagExpressOwn";

	@Override
	public void addViewIntoContent() {
		// 通过LayoutInflate实例化布局
		View mainView = View.inflate(this,R.layout.activity_cart_express,null);
		mHeadLayout.setVisibility(View.VISIBLE);
		setLeftDrawable(R.drawable.back_selector);
		setTitle(R.string.express_way);

		mBaseContent.addView(mainView);
		// Injection and init run only after mainView is added to mBaseContent, because the
		// fragment transaction in init targets express_container inside that layout.
		ViewUtils.inject(this);
		init();

	}

	/**
	 * 初始化数据源
	 */
	public void init() {
		mFragmentMrg = getSupportFragmentManager();
		mFragmentMap = new HashMap<String, Fragment>();
		Fragment normalFragment = new NormalFragment();
		// 显示当前Fragment
		mFragmentMrg.beginTransaction().add(R.id.express_container,
				normalFragment).commit();
		// Storing the first fragment under its tag lets onCheckedChange reuse it when rb_normal is
		// checked again, instead of creating a second NormalFragment.
		mFragmentMap.put(TAG_EXPRESS_NORMAL, normalFragment);
		mCurrentFragment = mFragmentMap.get(TAG_EXPRESS_NORMAL);

	}
	private void switchFragment(Fragment toFragment) {
		// Choosing the fragment that is already shown does nothing and builds no transaction.
		if (mCurrentFragment != toFragment) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			// A fragment chosen for the first time is added to the container. Later choices only
			// show it, so its views and state survive while it is hidden.
			if (!toFragment.isAdded()) {
				ft.hide(mCurrentFragment).add(R.id.express_container, toFragment).commit();
			} else {
				ft.hide(mCurrentFragment).show(toFragment).commit();
			}
			// This is the fragment the next switch will hide.
			mCurrentFragment = toFragment;
		}
	}

	@OnRadioGroupCheckedChange(R.id.rg_choice)
	@SuppressLint("NewApi")
	private void onCheckedChange(RadioGroup group, int checkedId) {
		Fragment to= null;
		// Only rb_normal and rb_sf map to fragments. Any other id leaves to null, and no switch
		// happens.
		switch (checkedId) {
			case R.id.rb_normal:
				to = mFragmentMap.get(TAG_EXPRESS_NORMAL);
				if (to == null) {
					to = new NormalFragment();
					mFragmentMap.put(TAG_EXPRESS_NORMAL,to);
				}
				break;
			case R.id.rb_sf:
				to = mFragmentMap.get(TAG_EXPRESS_SF);
				// The first check of rb_sf creates an SfFragment and stores it. A later check of
				// rb_sf finds the stored instance, and switchFragment shows it again without
				// adding it.
				if (to == null) {
					to = new SfFragment();
					mFragmentMap.put(TAG_EXPRESS_SF,to);
				}
				break;
			default:
				break;
		}

		if (to != null) {
			switchFragment(to);
		}
	}
	@Override
	@OnClick({R.id.left_image,R.id.tv_express_confirm})
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.tv_express_confirm://确认
				finish();
				break;
			case R.id.left_image://返回
				finish();
				break;
			case R.id.right_image:
				((BaseFragment)mCurrentFragment).onClick(v);
				break;
			default:
				break;

		}
	}
}
