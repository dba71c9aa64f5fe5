/*
 * Shows the user's orders in five pages (all, awaiting payment, shipment, receipt and review),
 * held in a ViewPager and driven by a top tab strip. The page that opens first comes from the
 * "order_index" intent extra. That extra is read in initIntentData and applied at the end of
 * initViews, so it must be read before the views are built. The hardware back key and the title
 * bar back button share one exit path. That path can first restart the screen named in the
 * "car_from" extra, then closes this one.
 */
package com.garlaren.cnbuyers.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.MyViewPagerAdapter;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.stack.ActivityStack;
import com.garlaren.cnbuyers.ui.fragment.AllOrderListFragment;
import com.garlaren.cnbuyers.ui.fragment.WaitCommentOrderListFragment;
import com.garlaren.cnbuyers.ui.fragment.WaitPayOrderListFragment;
import com.garlaren.cnbuyers.ui.fragment.WaitReceiveOrderListFragment;
import com.garlaren.cnbuyers.ui.fragment.WaitSendOrderListFragment;
import com.garlaren.cnbuyers.widgit.FragmentTopTabLayout;
import com.garlaren.cnbuyers.widgit.NavigationBarImpl;
import com.garlaren.cnbuyers.widgit.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class MyOrderListActivity extends BaseActivity {


    /**
     * Tab indexes that match the order of the fragment list and of both title arrays. For example,
     * TAB_WAIT_SEND, 2, selects the awaiting-shipment page.
     */
    public static final int TAB_ALL = 0;
    public static final int TAB_WAIT_PAY = 1;
    public static final int TAB_WAIT_SEND = 2;
    public static final int TAB_WAIT_RECEIVE = 3;
    public static final int TAB_WAIT_COMMENT = 4;

    private ViewPager viewPager;
    private AllOrderListFragment allOrderFragment;
    private WaitPayOrderListFragment waitPayFragment;
    private WaitSendOrderListFragment waitSendFragment;
    private WaitReceiveOrderListFragment waitReceiveFragment;
    private WaitCommentOrderListFragment waitCommentFragment;
    /**
     * A fragment's position in this list is its page index, so this list must stay in step with
     * the title arrays and the TAB_ constants.
     */
    private List<Fragment> fragments = new ArrayList<>();


    /**
     * The current page. It starts from the intent extra, which defaults to 0 (all orders), and is
     * overwritten whenever a tab is selected.
     */
    private int orderIndex;
    /**
     * Stays null when the extra is absent, and then back only closes this screen.
     */
    private String carFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_order_layout);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回按钮自定义处理事件
            if (carFrom != null) {
                // Matching uses contains, so any car_from value holding this text takes this
                // branch. It closes any MainActivity held by ActivityStack and starts a new one
                // with goods_detail set to 3.
                if (carFrom.contains("MainActivity")) {
                    ActivityStack.finishActivity(MainActivity.class);
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("goods_detail", 3);
                    startActivity(intent);
                } else if (carFrom.contains("ShoppingCarActivity")) {
                    ActivityStack.finishActivity(ShoppingCarActivity.class);
                    startActivity(new Intent(this, ShoppingCarActivity.class));
                }
            }
            finish();
            // Returning true consumes the key, so the default back handling does not also run
            // after finish().
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化传递的数据
     */
    @Override
    public void initIntentData() {
        orderIndex = getIntent().getIntExtra("order_index", 0);
        if (getIntent().getStringExtra("car_from") != null) {
            carFrom = getIntent().getStringExtra("car_from");
        }
    }

    @Override
    public void initViews() {
        StatusBarUtil.setStatusBarDarkMode(this, true);
        String[] args = new String[]{"全部", "待付款", "待发货", "待收货", "待评价"};
        allOrderFragment = new AllOrderListFragment();
        waitPayFragment = new WaitPayOrderListFragment();
        waitSendFragment = new WaitSendOrderListFragment();
        waitReceiveFragment = new WaitReceiveOrderListFragment();
        waitCommentFragment = new WaitCommentOrderListFragment();
        //添加对应的fragment
        fragments.add(allOrderFragment);
        fragments.add(waitPayFragment);
        fragments.add(waitSendFragment);
        fragments.add(waitReceiveFragment);
        fragments.add(waitCommentFragment);


        viewPager = (ViewPager) findViewById(R.id.my_viewpager);
        // The adapter gets the titles in the same order as the tab strip below.
        MyViewPagerAdapter viewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), args, fragments);
        viewPager.setAdapter(viewPagerAdapter);


        FragmentTopTabLayout fragmentTopTabLayout = (FragmentTopTabLayout) findViewById(R.id.tabLayout);
        fragmentTopTabLayout.setTitle("全部", "待付款", "待发货", "待收货", "待评价");
        fragmentTopTabLayout.setViewPager(viewPager);
        fragmentTopTabLayout.setOnItemClickListener(new FragmentTopTabLayout.OnTabSelectListener() {
            @Override
            public Boolean onTabSelect(int position) {
                orderIndex = position;
                return true;
            }
        });

        // The strip is rebuilt only after its titles, pager and listener are set. Then the pager
        // jumps to the requested page, and ViewPager clamps an index outside 0 to 4 to the nearest
        // page.
        fragmentTopTabLayout.rebuild();
        viewPager.setCurrentItem(orderIndex);
    }


    @Override
    public void initData() {
        setTitleText("我的订单");
    }


    @Override
    public void initListeners() {
        // The same exit logic as the back key, for the title bar's back button.
        setBackListener(new NavigationBarImpl.BackListener() {
            @Override
            public void onBack() {
                //返回按钮自定义处理事件
                if (carFrom != null) {
                    if (carFrom.contains("MainActivity")) {
                        ActivityStack.finishActivity(MainActivity.class);
                        Intent intent = new Intent(MyOrderListActivity.this, MainActivity.class);
                        intent.putExtra("goods_detail", 3);
                        startActivity(intent);
                    } else if (carFrom.contains("ShoppingCarActivity")) {
                        ActivityStack.finishActivity(ShoppingCarActivity.class);
                        Intent intent = new Intent(MyOrderListActivity.this, ShoppingCarActivity.class);
                        startActivity(intent);
                    }
                }
                finish();
            }
        });
    }

}
