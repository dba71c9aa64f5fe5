/*
 * Shows two swipeable tabs, one for sending feedback and one for past feedback records, with a
 * ViewPagerIndicator bound to the ViewPager. addViewIntoContent inflates the layout, hides the
 * shared header, injects views and calls loadData. loadData creates the fragment cache map, gives
 * the indicator its titles and installs the adapter. The adapter builds each page fragment once
 * and keeps it in that map under a string key.
 */
package com.garlaren.cnbuyers.mine.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.mine.fragment.FeedbackRecorderFragment;
import com.garlaren.cnbuyers.mine.fragment.UserFeedbackFragment;
import com.garlaren.cnbuyers.utils.ResourcesUtil;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;
import com.garlaren.cnbuyers.widget.pageindicator.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceFeedbackActivity extends BaseActivity{
	private Fragment mCurrentFragment;
	// get FragmentManager
	private FragmentManager mFragmentMrg; // 意见反馈、反馈记录的页面管理器
	public static final String PAGE_ADVICE_FEEDBACK = "adviceFeedback";
	public static final String PAGE_FEEDBACK_RECORDER = "feedbackRecorder";
	/**
	 * Page positions in the same order as titles: 0 for advice, 1 for records.
	 */
	public static final int TAG_ADVICE_FEEDBACK = 0;
	public static final int TAG_FEEDBACK_RECORDER= 1;
	// viewPager页面集合
	private Map<String, Fragment> fm;

	@ViewInject(R.id.indicator)
	private ViewPagerIndicator mIndicator ;
	@ViewInject(R.id.pager)
	private ViewPager mPager ;
    private String[] titles = {"意见反馈", "反馈记录"};
	/**
	 * Fixed-size list view over titles, used as the indicator's tab labels.
	 */
	private	List<String> mDatas = Arrays.asList(titles);

	@Override
	public void addViewIntoContent() {
		View mainView = View.inflate(this, R.layout.activity_service_feedback, null);
		needHeader(false);
		mBaseContent.addView(mainView);
		ViewUtils.inject(this);
		loadData();
	}

	/**
	 * Only the back button is handled; the other listed ids fall through the switch and nothing
	 * happens.
	 */
	@OnClick({R.id.left_image,R.id.pay,R.id.ship,R.id.receive})
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.left_image: //header头左边的返回按钮
				finish();
				break;
		}
	}

	public void loadData() {
		String[] feedbackOption = {ResourcesUtil.getString(R.string.user_option1),
				ResourcesUtil.getString(R.string.user_option2),
				ResourcesUtil.getString(R.string.user_option3),
				ResourcesUtil.getString(R.string.user_option4),
				ResourcesUtil.getString(R.string.user_option5),
				ResourcesUtil.getString(R.string.user_option6),
				ResourcesUtil.getString(R.string.user_option7),
				ResourcesUtil.getString(R.string.user_option8),
				ResourcesUtil.getString(R.string.user_option9)};
		List<String> datas = new ArrayList<>();
		for(String data:feedbackOption){
			datas.add(data);
		}
		mFragmentMrg = getSupportFragmentManager();
		// Has to exist before the adapter is installed, because getItem reads and fills this map.
		fm = new HashMap<>();
		mIndicator.setTabItemTitles(mDatas);
		mPager.setAdapter(new GoodsInfoAdapter(mFragmentMrg));
		// Binds the indicator to the pager and starts on tab 0.
		mIndicator.setViewPager(mPager, 0);
	}

	class GoodsInfoAdapter extends FragmentPagerAdapter {

		public GoodsInfoAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the cached fragment for position 0 or 1 and creates and stores it on the
			// first request; any other position gets the plain Fragment made here.
			Fragment temp = new Fragment();
			switch (position) {
				case 0://意见反馈
					temp = fm.get(PAGE_ADVICE_FEEDBACK);
					if (temp == null) {
						temp = new UserFeedbackFragment();
						fm.put(PAGE_ADVICE_FEEDBACK, temp);
					}
					break;
				case 1://反馈记录
					temp = fm.get(PAGE_FEEDBACK_RECORDER);
					if (temp == null) {
						temp = new FeedbackRecorderFragment();
						fm.put(PAGE_FEEDBACK_RECORDER, temp);
					}
					break;
			}
			return temp;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Modulo keeps the index inside titles; with 2 titles, position 3 maps to 1.
			return titles[position % titles.length];
		}

		@Override
		public int getCount() {
			// Two pages, one for each title.
			return titles.length;
		}
	}
}
