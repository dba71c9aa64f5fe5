/*
 * Hosts the five-tab main screen. onCreate builds the tab fragments into a pager driven by a
 * bottom tab bar, requests runtime permissions, starts JPush and registers a receiver that turns
 * push broadcasts into a log line and a toast. Tab taps pass through a listener that sends
 * logged-out users to LoginActivity for tabs 2 to 4, and opens customer service for tab 2 instead
 * of switching pages. The static isForeground flag follows onResume and onPause. The receiver
 * registered in onCreate is unregistered in onDestroy, and a privacy dialog appears on each launch
 * until acceptance is stored in UserPrefs.
 */
package com.garlaren.cnbuyers.ui;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.MyViewPagerAdapter;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.jpush.PushExtrasUtil;
import com.garlaren.cnbuyers.jpush.PushLogger;
import com.garlaren.cnbuyers.jpush.PushReceiverRegistry;
import com.garlaren.cnbuyers.permission.PermissionRequester;
import com.garlaren.cnbuyers.ui.fragment.AcFragment;
import com.garlaren.cnbuyers.ui.fragment.CategoryFragment;
import com.garlaren.cnbuyers.ui.fragment.HomeFragment;
import com.garlaren.cnbuyers.ui.fragment.ShoppingCarFragment;
import com.garlaren.cnbuyers.ui.fragment.UserFragment;
import com.garlaren.cnbuyers.utils.FileUriUtils;
import com.garlaren.cnbuyers.utils.StatusBarUtils;
import com.garlaren.cnbuyers.utils.UserManager;
import com.garlaren.cnbuyers.utils.UserPrefs;
import com.garlaren.cnbuyers.widgit.BottomTabLayout;
import com.garlaren.cnbuyers.widgit.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    private NoScrollViewPager viewPager;
    private HomeFragment homeFragment;
    private CategoryFragment categoryFragment;
    private AcFragment acFragment;
    private ShoppingCarFragment shoppingCarFragment;
    private UserFragment userFragment;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Starting page for the pager. It is 0 (home) unless initData reads the "goods_detail" extra,
     * and initViews applies it through setCurrentItem.
     */
    private int tabIndex = 0;
    /**
     * Time in ms of the last back press that showed the exit toast. It starts at 0, so the first
     * back press always shows the toast.
     */
    private long lastBackPressTime;

    // 极光推送
    public static final String messageReceivedAction = "com.garlaren.cnbuyers.MESSAGE_RECEIVED_ACTION";
    public static final String titleExtraKey = "title";
    public static final String messageExtraKey = "message";
    public static final String extrasExtraKey = "extras";

    private MessageReceiver messageReceiver;

    /**
     * Static, so it is shared across instances; it is true only between onResume and onPause.
     */
    public static boolean isForeground = false;

    /**
     * 实现接收消息
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (messageReceivedAction.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(messageExtraKey);
                    String extras = intent.getStringExtra(extrasExtraKey);
                    StringBuilder sb = new StringBuilder();
                    sb.append("message : " + messge + "\n");
                    if (!PushExtrasUtil.isEmpty(extras)) {
                        sb.append("extras : " + extras + "\n");
                    }
                    showPushMessage(sb.toString());
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 请求权限操作
     */
    private final String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_WIFI_STATE
    };

    @Override
    public void initData() {
        // The "goods_detail" extra picks the start tab and defaults to 0. The messageId string is
        // passed on as-is, so handleMessageId gets null when the extra is absent.
        tabIndex = getIntent().getIntExtra("goods_detail", 0);
        // messageId 推送
        handleMessageId(getIntent().getStringExtra("messageId"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_layout);

        initViews();

        //请求权限
        requestPermissions();

        //初始化推送
        JPushInterface.init(getApplicationContext());


        //注册推送消息广播
        registerMessageReceiver();

        // 首次使用弹出免責聲明
        if(!UserPrefs.getInstance().getAcceptAgreement()){
            showPrivacyDialog();
        }

    }

    private void showPrivacyDialog() {
        MainDialog dialog = new MainDialog();
        dialog.show(getSupportFragmentManager(), "mainDialog");
    }

    @Override
    public void initView() {
        setTitleBarVisible(false);
    }

    public void initViews() {
        StatusBarUtils.transparentStatusBar(this);
        StatusBarUtils.setDarkMode(this, true);

        String[] mTitles = {"首页", "分类", "活动", "购物车", "个人"};
        homeFragment = new HomeFragment();
        categoryFragment = new CategoryFragment();
        acFragment = new AcFragment();
        shoppingCarFragment = new ShoppingCarFragment();
        userFragment = new UserFragment();

        fragments.add(homeFragment);
        fragments.add(categoryFragment);
        fragments.add(acFragment);
        fragments.add(shoppingCarFragment);
        fragments.add(userFragment);

        viewPager = findViewById(R.id.my_viewpager);
        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter
                (getSupportFragmentManager(), mTitles, fragments);
        viewPager.setAdapter(myViewPagerAdapter);
        // A limit of 4 with five pages keeps every tab fragment alive once it is created, so
        // switching tabs never recreates one.
        viewPager.setOffscreenPageLimit(4);

        BottomTabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setTitle("首页", "分类", "客服", "购物车", "个人");
        tabLayout.setSelect(R.mipmap.ic_shouye_selected2x, R.mipmap.ic_fenlei_selected2x, R.mipmap.ic_kefu_selected2x, R.mipmap.ic_gouwuche_selected2x, R.mipmap.ic_geren_selected2x);
        tabLayout.setNoSelect(R.mipmap.ic_shouye_unselected2x, R.mipmap.ic_fenlei_unselected2x,
                R.mipmap.ic_kefu_unselected2x, R.mipmap.ic_gouwuche_unselected2x, R.mipmap.ic_geren_unselected2x);
        tabLayout.setViewPager(viewPager);
        // Returning true lets the tab bar switch pages and false keeps the current page. Example:
        // a logged-out user tapping position 3 starts LoginActivity with "3" as the position extra
        // and stays put, a logged-in user tapping 2 opens customer service instead, and positions
        // 0 and 1 always switch.
        tabLayout.setOnItemClickListener(new BottomTabLayout.OnTabSelectListener() {
            @Override
            public Boolean onTabSelect(int position) {
                if (position == 3 || position == 2 || position == 4) {
                    if (!UserManager.getInstance().isLogin()) {
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        intent.putExtra("position", "" + position);
                        startActivity(intent);
                        return false;
                    } else if (position == 2) {
                        openServiceChat(MainActivity.this);
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    return true;
                }
            }
        });
        tabLayout.rebuild();
        // Uses the tab chosen in initData. If initData has not run by this point, tabIndex still
        // holds 0 and the home page shows. ViewPager clamps out-of-range values to the available
        // pages.
        viewPager.setCurrentItem(tabIndex);
    }

    private void requestPermissions() {
        // The same permissions array is passed to check before the request is sent.
        PermissionRequester.check(true, this, permissions);
        PermissionRequester.with(this).setRequestCode(100).setPermissions(permissions).request();
    }

    void openServiceChat(Activity activity) {
        // Opens customer service through FileUriUtils, with this activity as context.
        FileUriUtils.openCustomerService(this);
    }

    public void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // A high-priority filter for the action MessageReceiver expects. The registry keeps the
        // receiver until onDestroy unregisters it.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(messageReceivedAction);
        PushReceiverRegistry.getInstance(this).registerReceiver(messageReceiver, filter);
    }

    private void showPushMessage(String stringBuilder) {
        // TAG comes from BaseActivity; the same text is logged and then shown as a toast.
        PushLogger.log(TAG, stringBuilder);
        showToast(stringBuilder);
    }

    @Override
    protected void onResume() {
        // Set before super.onResume so the flag already reads true while the resume runs.
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerMessageReceiver in onCreate, so the registry does not keep this
        // activity's receiver after the activity is gone.
        PushReceiverRegistry.getInstance(this).unregisterReceiver(messageReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Press back twice to exit. A press more than 2000 ms after the last toast shows the
            // toast again and restarts the window, while a press within 2000 ms ends the process.
            // Example: presses at t=10000 and t=11500 exit; presses at t=10000 and t=12500 only
            // show the toast again, and exactly 2000 ms apart exits.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                System.exit(0);
            }
            // Back is always consumed, so the default handling that finishes the activity never
            // runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void initListener() {
    }

    @Override
    public void requestData() {
    }
}
