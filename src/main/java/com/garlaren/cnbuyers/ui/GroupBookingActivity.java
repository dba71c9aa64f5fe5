/*
 * Hosts the group-buying section as four fragment pages in a NoScrollViewPager driven by a bottom
 * tab bar. initIntent marks the host intent for group orders and reads which page to open.
 * initView then builds the fragments, pager adapter and tabs, and jumps to that page. The tab
 * listener sets the title for each page; for the orders and my-group pages it first sends a user
 * who is not logged in to the login screen and returns false instead of true.
 */
package com.garlaren.cnbuyers.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.MyViewPagerAdapter;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.ui.fragment.GroupBookingActivitiesFragment;
import com.garlaren.cnbuyers.ui.fragment.GroupBookingHomeFragment;
import com.garlaren.cnbuyers.ui.fragment.GroupBookingMeFragment;
import com.garlaren.cnbuyers.ui.fragment.GroupBookingOrderFragment;
import com.garlaren.cnbuyers.utils.UserManager;
import com.garlaren.cnbuyers.widgit.BottomTabLayout;
import com.garlaren.cnbuyers.widgit.NoScrollViewPager;
import com.garlaren.cnbuyers.widgit.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupBookingActivity extends BaseActivity {

    private BottomTabLayout tabLayout;
    private GroupBookingHomeFragment homeFragment;
    private GroupBookingActivitiesFragment activitiesFragment;
    private GroupBookingOrderFragment orderFragment;
    private GroupBookingMeFragment meFragment;
    private List<Fragment> fragments=new ArrayList<>();
    private NoScrollViewPager viewPager;
    /**
     * Index of the page to open, kept as a string because it comes from the my_card extra; it is
     * parsed at the end of initView, so a value that is not an integer throws there.
     */
    private String selectedTab="0";

    @Override
    public void initIntent() {
        // the order lists read the host's order_type; every way in (me tab, free-group card, status) hosts group orders
        getIntent().putExtra("order_type", "group_order");
        // Overrides the default page 0 only when the extra is present.
        if(getIntent().getStringExtra("my_card")!=null){
            selectedTab=getIntent().getStringExtra("my_card");
        }
    }

    @Override
    public void initView() {
        setTitleText("优选拼团");
        setBackIcon(R.mipmap.ic_back_login2x);
        StatusBarUtil.setStatusBarDarkMode(this,true);
        viewPager= (NoScrollViewPager) findViewById(R.id.group_booking_viewpager);
        viewPager.setGroup(true);
        tabLayout= (BottomTabLayout) findViewById(R.id.group_booking_tab);
        String[] titles=new String[]{"拼团首页","活动列表","我的订单","我的团"};

        homeFragment=new GroupBookingHomeFragment();
        activitiesFragment=new GroupBookingActivitiesFragment();
        orderFragment=new GroupBookingOrderFragment();
        meFragment=new GroupBookingMeFragment();

        // The order here fixes the page indices: 0 home, 1 activity list, 2 orders, 3 my group.
        // This matches the titles, the tab icons below and the positions checked in onTabSelect.
        fragments.add(homeFragment);
        fragments.add(activitiesFragment);
        fragments.add(orderFragment);
        fragments.add(meFragment);

        MyViewPagerAdapter adapter=new MyViewPagerAdapter(getSupportFragmentManager(),titles,fragments);
        viewPager.setAdapter(adapter);
        // A limit of 3 with four pages keeps every page alive once created, so switching tabs does
        // not rebuild a fragment.
        viewPager.setOffscreenPageLimit(3);

        tabLayout.setTitle(
                "拼团首页",
                "活动列表",
                "我的订单",
                "我的团"); // 设置底部标签文本
        // Icons are given in page order, one per tab; setSelect takes the selected-state set and
        // setNoSelect the idle set.
        tabLayout.setSelect(
                        R.mipmap.ic_shouye_selected,
                        R.mipmap.ic_tab_liebiao2x,
                        R.mipmap.ic_tab_order2x,
                        R.mipmap.ic_myteam_normal); // 设置选中状态的图标
        tabLayout.setNoSelect(
                        R.mipmap.ic_tab_shouye2x,
                        R.mipmap.ic_liebiao_unselected,
                        R.mipmap.ic_tab_dingdan2x,
                        R.mipmap.ic_tab_wodetuan2x);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnItemClickListener(new BottomTabLayout.OnTabSelectListener() {
            @Override
            public Boolean onTabSelect(int pos) {
                // Pages 0 and 1 need no login and only change the title; pages 2 and 3 check the
                // login state first.
                if(pos == 0){
                    setTitleText("优选拼团");
                }else if(pos == 1){
                    setTitleText("全部拼团");
                }else if(pos == 2){
                    /*跳转登录*/
                    if(!UserManager.getInstance().isLogin()){
                        Intent intent=new Intent(GroupBookingActivity.this,LoginActivity.class);
                        startActivity(intent);
                        // Without a login the orders page opens the login screen and the listener
                        // returns false, leaving the title unchanged; the my-group branch below
                        // does the same.
                        return false;
                    }else{
                        setTitleText("拼团订单");
                    }
                }else if(pos == 3){
                    /*跳转登录*/
                    if(!UserManager.getInstance().isLogin()){
                        Intent intent=new Intent(GroupBookingActivity.this,LoginActivity.class);
                        startActivity(intent);
                        return false;
                    }else{
                        setTitleText("我的团");
                    }
                }
                return true;
            }
        });

        // Rebuilt only after titles, icons, pager and listener are all set, and then the pager
        // moves to the page read from the intent.
        tabLayout.rebuild();
        viewPager.setCurrentItem(Integer.parseInt(selectedTab));
    }

    @Override
    public void initListener() {

    }

    @Override
    public void loadData() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_booking_activity);

    }
}
