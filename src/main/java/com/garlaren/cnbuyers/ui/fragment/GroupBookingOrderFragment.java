/*
 * Builds a tabbed pager of five order lists: all, awaiting payment, shipment, receipt and review.
 * Each title is paired by index with a page, and both go to the pager adapter. The tab layout then
 * gets the same titles and the pager.
 */
package com.garlaren.cnbuyers.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.MyViewPagerAdapter;
import com.garlaren.cnbuyers.base.BaseFragment;
import com.garlaren.cnbuyers.widgit.FragmentTopTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼团“我的订单”：按状态分页的订单列表，各列表读取宿主页面的 order_type=group_order
 */
public class GroupBookingOrderFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.group_booking_order_fragment;
    }

    @Override
    public void initView() {
        // Titles and the fragments added below must stay in the same order and count, since the
        // adapter pairs them by index.
        String[] titles = new String[]{"全部", "待付款", "待发货", "待收货", "待评价"};
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new AllOrderListFragment());
        fragments.add(new WaitPayOrderListFragment());
        fragments.add(new WaitSendOrderListFragment());
        fragments.add(new WaitReceiveOrderListFragment());
        fragments.add(new WaitCommentOrderListFragment());

        ViewPager viewPager = (ViewPager) findView(R.id.group_order_viewpager);
        // Uses the child fragment manager because the pages live inside this fragment.
        viewPager.setAdapter(new MyViewPagerAdapter(getChildFragmentManager(), titles, fragments));

        FragmentTopTabLayout tabLayout = (FragmentTopTabLayout) findView(R.id.group_order_tablayout);
        tabLayout.setTitle(titles);
        tabLayout.setViewPager(viewPager);
        // Called last, once both the titles and the pager have been set.
        tabLayout.rebuild();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }
}
