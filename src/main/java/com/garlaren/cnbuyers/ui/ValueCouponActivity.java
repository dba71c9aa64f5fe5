/*
 * Coupon screen with three pages, for unused, used and expired coupons, shown in a ViewPager under
 * a FragmentTopTabLayout. initView creates the fragments, places them in a list in tab order and
 * gives the titles and list to MyViewPagerAdapter. It then binds the tab widget to the pager and
 * rebuilds it.
 */
package com.garlaren.cnbuyers.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.MyViewPagerAdapter;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.ui.fragment.CouponExpiredFragment;
import com.garlaren.cnbuyers.ui.fragment.CouponUnusedFragment;
import com.garlaren.cnbuyers.ui.fragment.CouponUsedFragment;
import com.garlaren.cnbuyers.widgit.FragmentTopTabLayout;
import com.garlaren.cnbuyers.widgit.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class ValueCouponActivity extends BaseActivity {

    private CouponUnusedFragment unusedFragment;
    private CouponUsedFragment usedFragment;
    private CouponExpiredFragment expiredFragment;
    private ViewPager viewPager;
    /**
     * Filled only in initView; its order must match the titles array, because position i in the
     * pager pairs titles[i] with fragments.get(i).
     */
    private List<Fragment> fragments = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.value_coupon_layout);
    }

    @Override
    public void initConfig() {

    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarDarkMode(this, true);

        // The three titles line up with unusedFragment, usedFragment and expiredFragment, added in
        // that order below.
        String[] titles = new String[]{"未使用", "已使用", "已过期"};//tab名的列表
        unusedFragment = new CouponUnusedFragment();
        usedFragment = new CouponUsedFragment();
        expiredFragment = new CouponExpiredFragment();

        fragments.add(unusedFragment);
        fragments.add(usedFragment);
        fragments.add(expiredFragment);
        viewPager = (ViewPager) findViewById(R.id.my_viewpager);
        MyViewPagerAdapter pagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(pagerAdapter);
        // ViewPager treats limits below 1 as 1, so the pages next to the current one are still
        // kept alive.
        viewPager.setOffscreenPageLimit(0);
        FragmentTopTabLayout tabLayout = (FragmentTopTabLayout) findViewById(R.id.tabLayout);
        // The tab widget gets the same three titles in the same order as the adapter.
        tabLayout.setTitle("未使用", "已使用", "已过期");
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnItemClickListener(new FragmentTopTabLayout.OnTabSelectListener() {
            @Override
            public Boolean onTabSelect(int position) {
                return true;
            }

        });
        // Called last, after the titles, pager and listener are set on the tab widget.
        tabLayout.rebuild();
    }

    @Override
    public void initData() {
        setTitleText("优惠券");
    }

    @Override
    public void initListener() {

    }
}
