/*
 * Shows the user's own group bookings as three fixed tabs, each a GroupBookingMeListFragment
 * inside a ViewPager. The pages are told which status to list through their arguments. initView
 * builds the three pages from paired arrays of titles and status codes, gives them to a pager
 * adapter, and links a custom top tab layout to the pager. The selectedIndex field records the
 * last tapped tab and picks the page shown when the view is built.
 */
package com.garlaren.cnbuyers.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.groupBookingMeAdapter.GroupMeViewPagerAdapter;
import com.garlaren.cnbuyers.base.BaseFragment;
import com.garlaren.cnbuyers.widgit.FragmentTopTabLayout;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

public class GroupBookingMeFragment extends BaseFragment {
    private ViewPager viewPager;

    private List<Fragment> fragments = new ArrayList<>();
    private int selectedIndex = 0;
    private List<Fragment> pageFragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.group_booking_me_fragment;
    }

    @Override
    public void initView() {
        // The titles and status codes are paired by index, so the first title's page gets "0", the
        // second "1" and the third "-1".
        String[] mTitles = new String[]{"组团中", "组团成功", "组团失败"};
        String[] status = {"0", "1", "-1"};
        FragmentTopTabLayout tl_topSliding = (FragmentTopTabLayout) findView(R.id.group_me_tablayout);
        viewPager = (ViewPager) findView(R.id.group_me_viewpager);
        for (int i = 0; i < mTitles.length; i++) {
            GroupBookingMeListFragment groupFragment = new GroupBookingMeListFragment();
            Bundle bundle = new Bundle();
            // The status code is passed under "extra_status" for the list page to read from its
            // arguments.
            bundle.putString("extra_status", status[i]);
            groupFragment.setArguments(bundle);
            fragments.add(groupFragment);
        }
        // The adapter gets the child fragment manager because the pages are nested inside this
        // fragment, along with the same titles array used to build them.
        GroupMeViewPagerAdapter mAdapter = new GroupMeViewPagerAdapter(getChildFragmentManager(), mTitles, fragments);
        viewPager.setAdapter(mAdapter);
        tl_topSliding.setTitle("组团中", "组团成功", "组团失败");
        tl_topSliding.setViewPager(viewPager);
        // The tab listener only records the tapped position and returns true.
        tl_topSliding.setOnItemClickListener(new FragmentTopTabLayout.OnTabSelectListener() {
            @Override
            public Boolean onTabSelect(int pos) {
                selectedIndex = pos;
                return true;
            }
        });
        // rebuild is called after the titles, the pager and the listener are all set, so the tab
        // layout is drawn from the final setup.
        tl_topSliding.rebuild();
        // On a fresh instance selectedIndex is 0, so the first tab opens. If initView runs again
        // on the same instance, the pager opens at the last tapped tab.
        viewPager.setCurrentItem(selectedIndex);
    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    private void initIndicator(final String[] titles) {
        final MagicIndicator magicIndicator = (MagicIndicator) findView(R.id.magic_indicator1);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView simplePagerTitleView = new ClipPagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setTextColor(Color.parseColor("#e94220"));
                simplePagerTitleView.setClipColor(Color.WHITE);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#bc2a2a"));
                return indicator;
            }

        });
        magicIndicator.setNavigator(commonNavigator);
        indicatorHelper.attachMagicIndicator(magicIndicator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private FragmentContainerHelper indicatorHelper = new FragmentContainerHelper();
}
