/*
 * Hosts the app's four main tabs (home, category, cart and personal centre) in one content
 * container, switched by a bottom RadioGroup. Each tab's select method sets up the shared
 * BaseActivity header and then calls setTabSelection. setTabSelection hides every fragment created
 * so far and adds or shows the chosen one in a single committed transaction. The cart and
 * personal-centre tabs are gated by the "islogin" preference. When it is false, LoginActivity is
 * started for a result, and onActivityResult either opens the tab or moves the bar back. The
 * activity also watches the chat connection, accepts tab-switch requests through onNewIntent and
 * asks for confirmation before exiting on Back.
 */
package com.garlaren.cnbuyers.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.easemob.util.NetUtils;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.ui.LoginActivity;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.dialog.CNBDialog;
import com.garlaren.cnbuyers.firstpage.activity.GoodsSearchActivity;
import com.garlaren.cnbuyers.utils.SharedPreferencesUtil;
import com.garlaren.cnbuyers.utils.ToastUtil;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.OnRadioGroupCheckedChange;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Obtained in init; setTabSelection needs it, so init must run before any tab is selected.
     */
    private FragmentManager mFragmentMrg;
    private FragmentTransaction transaction;
    /**
     * Each tab fragment stays null until its tab is first opened and is then kept and only hidden
     * or shown, except the cart fragment, which setTabSelection replaces each time.
     */
    private FirstPageFragment homeFragment;
    private CategoryFragment cateFragment;
    private CartFragment cartFragment;
    private MineFragment mineFragment;
    @ViewInject(R.id.main_tab) private RadioGroup mButtomTab;
    @ViewInject(R.id.main_content) private LinearLayout mMainContent;
    @ViewInject(R.id.main_first_page) private RadioButton mMainFirstpage;
    @ViewInject(R.id.main_category) private RadioButton mMainCategory;
    @ViewInject(R.id.main_cart) private RadioButton mMainCart;
    @ViewInject(R.id.main_mine) private RadioButton mMainMine;
    /**
     * Request code for the login screen; onActivityResult ignores results carrying any other code.
     */
    public static final int REQUEST_LOGIN = 1001;
    /**
     * Holds the most recent read of the "islogin" preference, taken on each cart or
     * personal-centre selection.
     */
    private boolean isLogin;
    private EMConnectionListener mConnectionListener;
    /**
     * Index 0 to 3 of the last tab passed to setTabSelection. Launching login does not change it,
     * so after a cancelled login it still names the tab shown before.
     */
    private int mCurrentTab;
    
    /**
     * TAG_CART and TAG_MINE are sent to LoginActivity under TAG_FROM. onNewIntent reads the same
     * extra key but compares it with other literal strings.
     */
    public static final String TAG_CART = "tagCart";
    public static final String TAG_MINE = "tagMine";
    public static final String TAG_CATEGORY = "tagCategory";
    public static final String TAG_FIRST_PAGE = "tagFirstPage";
    public static final String TAG_FROM = "fromPage";
    public static final String CLICK_PAGE = "clickPage";

    @Override
    public void addViewIntoContent() {
        View mainView = View.inflate(this, R.layout.activity_main, null);
        mBaseContent.addView(mainView);
        // Binds the annotated views and handlers; init and the tab methods use those fields, so
        // this must come before init.
        ViewUtils.inject(this);
        init();
        initListener();
    }
    
    public void initListener() {
        // The listener is kept in a field so onDestroy can unregister the same instance.
        EMChatManager.getInstance().addConnectionListener(mConnectionListener = new EMConnectionListener() {
            @Override
            public void onDisconnected(final int error) {
                // All handling is posted to the UI thread because it shows toasts and starts or
                // finishes activities.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // -1023：帐号已被移除；-1014：帐号在其他设备登陆
                        if(error == -1023) {
                            // 帐号已被移除，不做处理
                        } else if (error == -1014) {
                            // 显示帐号在其他设备登陆
                            ToastUtil.showToast(getApplicationContext(), "您的账号在其他设备登陆", Toast.LENGTH_SHORT);
                            // Clearing the flag makes later cart or personal-centre taps route to
                            // the login screen again.
                            SharedPreferencesUtil.getInstance(MainActivity.this).putBoolean("islogin", false);
                            Intent intent = new Intent(MainActivity.this,LoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                                // For any other error code, a toast appears only when there is no
                                // network; with a network nothing is shown.
                                if (NetUtils.hasNetwork(MainActivity.this)){
                                }
                                else
                                {
                                    ToastUtil.showToast(getApplicationContext(), "无网络连接", Toast.LENGTH_SHORT);
                                }
                        }
                        
                    }
                });
            }
            
            @Override
            public void onConnected() {
                
            }
        });
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }
    
    /**
     * Switches tabs for a caller that brings this activity forward. For example, TAG_FROM
     * "GoodsDetailInfoActivity" checks the cart button and shows the cart, with no login check on
     * this path. Both the radio button and the select method are set, so the bar and the content
     * agree.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String resourceAct = intent.getStringExtra(TAG_FROM);
        if (!TextUtils.isEmpty(resourceAct))
        {
            if ("GoodsDetailInfoActivity".equals(resourceAct))
            {
                mMainCart.setChecked(true);
                selectCart();
            }
            else if ("paysuccess".equals(resourceAct))
            {
                mMainFirstpage.setChecked(true);
                selectHome();
            }
            else if ("nopayfromcategory".equals(resourceAct))
            {
                mMainMine.setChecked(true);
                selectMine();
            }
        }
        // Makes later getIntent calls return this newest intent rather than the one that first
        // created the activity.
        setIntent(intent);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }
    
    @Override
    protected void onDestroy() {
        EMChatManager.getInstance().removeConnectionListener(mConnectionListener);
        super.onDestroy();
    }
    
    /**
     * Decides the outcome from the "islogin" preference, not from resultCode. If the user is
     * logged in, it opens whichever of cart or personal centre is still checked. Otherwise it
     * checks the button of the previous tab: for example, with mCurrentTab 1 (category), a
     * cancelled login from the cart tab re-checks category; any other value goes back to home.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_LOGIN) {
            return;
        }
        if (SharedPreferencesUtil.getInstance(this).getBoolean("islogin", false)) {
            if (mMainCart.isChecked()) {
                selectCart();
            } else if (mMainMine.isChecked()) {
                selectMine();
            }
        } else if (mCurrentTab == 1) {
            mMainCategory.setChecked(true);
        } else {
            mMainFirstpage.setChecked(true);
        }
    }
    
    private void init() {
        mFragmentMrg = getSupportFragmentManager();
        transaction = mFragmentMrg.beginTransaction();
        
        // Opens home only on the first pass, while no home fragment exists yet.
        if (null == homeFragment) {
            selectHome();
        }
    }

    /**
     * Fragment控制器
     */
    private void setTabSelection(int position) {
        // A fresh transaction is needed on every call because a committed transaction cannot be
        // committed again.
        transaction = mFragmentMrg.beginTransaction();
        // Hiding everything first leaves only the tab chosen below visible.
        hideFragments(transaction);
        mCurrentTab = position;
        switch (position) {
            case 0:
                // Position 0 is home. It is added on first use and only shown afterwards, so its
                // state survives tab switches.
                if (homeFragment == null) {
                    homeFragment = new FirstPageFragment();
                    transaction.add(R.id.main_content, homeFragment);
                } else
                {
                    transaction.show(homeFragment);
                }
                break;
                
            case 1:

                if (cateFragment == null) {
                    cateFragment = new CategoryFragment();
                    transaction.add(R.id.main_content, cateFragment);
                } else {
                    // 如果不为空，就直接显示
                    transaction.show(cateFragment);
                }
                break;
            case 2:

            // Unlike the other tabs, the cart fragment is built again on every selection, replacing
            // the previous one instead of reusing it.
            if (cartFragment != null) {
                // Drops the earlier cart instance so the container never holds two cart fragments.
                transaction.remove(cartFragment);
            }
            cartFragment = new CartFragment();
            transaction.add(R.id.main_content, cartFragment);
            transaction.show(cartFragment);
                break;
            case 3:

                // Position 3 is the personal centre. After being added on first use it is shown on
                // every selection.
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    transaction.add(R.id.main_content, mineFragment);
                } 
                transaction.show(mineFragment);
                break;

            default:
                break;
        }

        transaction.commit();
        Log.e("mFragmentMrg------", mFragmentMrg == null ? "null"
                : "not null");
        Log.e("transaction------", transaction == null ? "null"
                : "not null");

    }
    
    /**
     * <h2>隐藏所有Fragment</h2>
     */
    private void hideFragments(FragmentTransaction transaction) {
        // A null field means that tab was never opened, so there is nothing to hide.
        if (null != homeFragment) {
            Log.e("-------", "hidehidehidehide");
            transaction.hide(homeFragment);
        }
        if (null != cateFragment) {
            transaction.hide(cateFragment);
        }
        if (null != cartFragment) {
            transaction.hide(cartFragment);
        }
        if (null != mineFragment) {
            transaction.hide(mineFragment);
        }
    }
    
    /**
     * Home header: logo in the middle and a search icon on the right, whose click onClick turns
     * into GoodsSearchActivity.
     */
    private void selectHome() {
        mHeadLayout.setVisibility(View.VISIBLE);
        setMiddleDrawable(R.drawable.logo_title);
        setMiddleEditTextVisibility(View.GONE);
        setLeftVisibility(View.GONE);
        setTitleVisibility(View.GONE);
        setRightDrawable(R.drawable.first_page_search);
        setTabSelection(0);
    }

    private void selectCategory() {
        mHeadLayout.setVisibility(View.VISIBLE);
        setMiddleVisibility(View.GONE);
        setBtnTitleVisibility(View.GONE);
        setRightVisibility(View.GONE);
        // The middle edit field is made non-focusable, so it cannot take typed input on this tab.
        mEtMiddle.setFocusable(false);
        setMiddleEditHint(com.garlaren.cnbuyers.R.string.tip_goods);
        setLeftDrawable(com.garlaren.cnbuyers.R.drawable.cn);
        setTabSelection(1);
    }

    private void selectCart() {
        mHeadLayout.setVisibility(View.VISIBLE);
        setRightVisibility(View.GONE);
        setMiddleEditTextVisibility(View.GONE);
        setBtnTitleVisibility(View.GONE);
        setLeftViewVisibility(View.GONE);
        setTitle(R.string.cart);
        setTabSelection(2);
    }

    private void selectMine() {
        mHeadLayout.setVisibility(View.VISIBLE);
        setMiddleEditTextVisibility(View.GONE);
        setRightVisibility(View.GONE);
        setBtnTitleVisibility(View.GONE);
        setLeftVisibility(View.GONE);
        setTitle(R.string.personal_center);
        setTabSelection(3);
    }
    

    /**
     * Bound to the bottom RadioGroup. Home and category switch straight away. Cart and personal
     * centre switch only when "islogin" is true; otherwise the button stays checked while the old
     * content stays visible until onActivityResult settles it.
     */
    @OnRadioGroupCheckedChange(R.id.main_tab) 
    @SuppressLint("NewApi")
    private void onCheckedChange(RadioGroup group, int checkedId) {
        switch (checkedId) {
        case R.id.main_first_page:
            selectHome();
            break;

        case R.id.main_category:
            selectCategory();
            break;

        case R.id.main_cart:
            isLogin = SharedPreferencesUtil.getInstance(this).getBoolean("islogin", false);
            if (isLogin)
            { 
                selectCart();
            }
            else
            {
                Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
                // Tells LoginActivity which tab asked for the login.
                loginIntent.putExtra(TAG_FROM, TAG_CART);
                startActivityForResult(loginIntent, REQUEST_LOGIN);
            }
            break;

        case R.id.main_mine:
            isLogin = SharedPreferencesUtil.getInstance(this).getBoolean("islogin", false);
            if (isLogin)
            {   
                selectMine();
            }
            else
            {
                Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
                loginIntent.putExtra(TAG_FROM, TAG_MINE);
                startActivityForResult(loginIntent,REQUEST_LOGIN);
            }
            break;

        default:
            break;
        }
    }
    
    /**
     * right_image is the search icon set in the home header.
     */
    @OnClick({R.id.right_image})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.right_image:
            Intent intent = new Intent(MainActivity.this, GoodsSearchActivity.class);
            startActivity(intent);
            break;
        default:
            break;
        }
    }
    
    /**
     * Back is always consumed (returns true) and only opens a confirmation dialog; every other key
     * goes to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final CNBDialog dialog = new CNBDialog(this, R.string.exit,
                    R.string.tip);
            // The button labelled cancel only closes the dialog and leaves the app as it is.
            dialog.setPositiveButton(R.string.cancel,
                    new CNBDialog.DialogOnClickListener() {
                        @Override
                        public void onClick(String firstText, String secondText) {
                            dialog.dismiss();
                        }
                    });

            // The button labelled sure finishes every LoginActivity still held in mActvityList and
            // then this activity.
            dialog.setNegativeButton(R.string.sure, new CNBDialog.DialogOnClickListener() {
                @Override
                public void onClick(String firstText, String secondText) {
                    int size = mActvityList.size();
                    for (int i = 0; i < size; i++) {
                        Activity tempActivity = mActvityList.get(i);
                        if (tempActivity instanceof LoginActivity)
                        {
                            tempActivity.finish();
                        }
                    }
                    MainActivity.this.finish();
                    dialog.dismiss();
                }
            });

            dialog.show();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
