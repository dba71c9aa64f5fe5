/*
 * Hosts a two-tab pager for one product: a details page and a user comments page. addView inflates
 * the layout, injects the views and calls loadData. loadData attaches a GoodsInfoAdapter built on
 * the child fragment manager, binds the TabPageIndicator, and updates the activity title and the
 * public title field when a tab is selected. Child pages are created lazily and cached in the fm
 * map. Each page receives this fragment's own arguments bundle, which must hold a Data under
 * "data", with either the description or the goods id added.
 */
package com.garlaren.cnbuyers.category.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseFragment;
import com.garlaren.cnbuyers.utils.ResourcesUtil;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;
import com.garlaren.cnbuyers.widget.pageindicator.TabPageIndicator;
import com.garlaren.cnbuyers.zzbean.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GoodsInfoFragment extends BaseFragment {

  /** 商品详情 */
  public final static int TAG_GOODS_DETAILS = 0;
  /**
   * Cache key for the page at position TAG_GOODS_DETAILS (0); the comments page sits at the next
   * position, 1.
   */
  public final static String PAGE_GOODS_DETAILS = "goodsDetails";
  /** 用户评论 */
  public final static int TAG_GOODS_USER_COMMENTS = TAG_GOODS_DETAILS + 1;
  public final static String PAGE_GOODS_USER_COMMENTS = "goodsUserComments";

  @ViewInject(R.id.indicator) private TabPageIndicator mIndicator;
  @ViewInject(R.id.pager) private ViewPager mPager;

  /**
   * Tab count equals the length of this array; getItem returns an empty Fragment for any position
   * past 1.
   */
  private String[] titles = ResourcesUtil.getStringArray(R.array.goods_info);

  /**
   * Starts as the first tab title and then follows the selected tab.
   */
  public String title = titles[0];

  private FragmentManager mFragmentMrg;

  /**
   * Maps the page keys to their created fragments, so each page is built once and reused on later
   * getItem calls.
   */
  private Map<String, Fragment> fm;

  @Override
  public void addView () {
    View mainView = View.inflate(mActivity, R.layout.activity_goods_all_detail, null);
    mContainer.addView(mainView);

    ViewUtils.inject(this, mainView);

    loadData();
  }

  public void loadData () {
    String[] descs = {ResourcesUtil.getString(R.string.user_option1),
      ResourcesUtil.getString(R.string.user_option2),
      ResourcesUtil.getString(R.string.user_option3),
      ResourcesUtil.getString(R.string.user_option4),
      ResourcesUtil.getString(R.string.user_option5),
      ResourcesUtil.getString(R.string.user_option6),
      ResourcesUtil.getString(R.string.user_option7),
      ResourcesUtil.getString(R.string.user_option8),
      ResourcesUtil.getString(R.string.user_option9)};

    ArrayList<String> list = new ArrayList<String>();
    for (String str : descs) {
      list.add(str);
    }

    // Using the child fragment manager makes this fragment, not the activity, the owner of the
    // pages.
    mFragmentMrg = getChildFragmentManager();
    fm = new HashMap<String, Fragment>();

    mPager.setAdapter(new GoodsInfoAdapter(mFragmentMrg));

    // Starts on the details tab at position 0.
    mIndicator.setViewPager(mPager, 0);
    mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override
      public void onPageSelected (int arg0) {
        // Selecting tab 1, for example, sets the activity title to titles[1].
        mActivity.setTitle(titles[arg0]);
        title = titles[arg0];
      }

      @Override
      public void onPageScrolled (int arg0, float arg1, int arg2) {
      }

      @Override
      public void onPageScrollStateChanged (int arg0) {
      }

    });
  }

  @Override
  @OnClick({2131427475, R.id.left_image, 2131427604, 2131427607})
  public void onClick (View v) {
    switch (v.getId()) {
    default:

      break;
    }
  }

  /**
   * Builds the pages on demand from the fm cache and takes page titles and count from the titles
   * array.
   */
  class GoodsInfoAdapter extends FragmentPagerAdapter {

    public GoodsInfoAdapter (FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem (int arg0) {
      // Returned unchanged for positions other than 0 and 1.
      Fragment temp = new Fragment();
      switch (arg0) {
      case TAG_GOODS_DETAILS:
        temp = fm.get(PAGE_GOODS_DETAILS);
        if (temp == null) {
          GoodsDetailsFragment fragment = new GoodsDetailsFragment();
          // getArguments returns this fragment's own bundle, so the description is written into it
          // and the same bundle object is handed to the child.
          Bundle bundle = getArguments();
          bundle.putString("description", ((Data) bundle.getSerializable("data")).description);
          fragment.setArguments(bundle);
          temp = fragment;
          fm.put(PAGE_GOODS_DETAILS, fragment);
        }
        break;
      case TAG_GOODS_USER_COMMENTS:
        temp = fm.get(PAGE_GOODS_USER_COMMENTS);
        if (temp == null) {
          GoodsUserCommentsFragment fragment = new GoodsUserCommentsFragment();
          Bundle bundle = getArguments();
          // The comments page receives the goods id as an int under "goodsId".
          bundle.putInt("goodsId", ((Data) bundle.getSerializable("data")).goodsId);
          fragment.setArguments(bundle);
          temp = fragment;
          fm.put(PAGE_GOODS_USER_COMMENTS, fragment);
        }
        break;
      }
      return temp;
    }

    @Override
    public CharSequence getPageTitle (int arg0) {
      // The modulo keeps the index in range: position 2 with two titles gives titles[0].
      String title = titles[arg0 % titles.length];
      return title;
    }

    @Override
    public int getCount () {
      return titles.length;
    }

  }

}
