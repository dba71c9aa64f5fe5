/*
 * Hosts the user's coupons in three swipeable tabs, plus a dialog for redeeming a coupon by code.
 * addViewIntoContent inflates the layout and injects views, then loadData reads the tab titles,
 * creates the fragment cache and binds the pager to the indicator on tab 0. GoodsInfoAdapter
 * builds one CouponFragment per position on demand, keys it by a PAGE_ string and caches it in the
 * fm map. Because of this, the TAG_ positions and the title array must stay in the same order.
 * Tapping the conversion text opens a CNBDialog whose positive button sends the entered code
 * through NetUtils.convertsionCoupon.
 */
package com.garlaren.cnbuyers.mine.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.dialog.CNBDialog;
import com.garlaren.cnbuyers.mine.fragment.CouponFragment;
import com.garlaren.cnbuyers.utils.NetUtils;
import com.garlaren.cnbuyers.utils.ResourcesUtil;
import com.garlaren.cnbuyers.utils.SharedPreferencesUtil;
import com.garlaren.cnbuyers.utils.ToastUtil;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;
import com.garlaren.cnbuyers.widget.pageindicator.TabPageIndicator;
import com.garlaren.cnbuyers.zzbean.ResponseResult;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: MineCouponActivity
 * @Description: 我的优惠券
 */
public class MineCouponActivity extends BaseActivity {
    /**
     * Keys handed to CouponFragment and used for the fm cache; each one pairs with the matching
     * TAG_ position below.
     */
    public static final String PAGE_UNUSED = "unused";//未使用
    public static final String PAGE_USED = "used"; //已使用
    public static final String PAGE_OUT_OF_DATE = "outOfDate";//已过期
    /**
     * Pager positions handled in getItem: 0, 1 and 2 map to unused, used and expired coupons.
     */
    public static final int TAG_UNUSED = 0;
    public static final int TAG_USED = 1;
    public static final int TAG_OUT_OF_DATE = 2;
    @ViewInject(R.id.indicator)
    private TabPageIndicator mIndicator;
    @ViewInject(R.id.pager)
    private ViewPager mPager;
    @ViewInject(R.id.conversion_coupon)
    private TextView conversion_coupon;
    /**
     * Tab titles from the coupon_check array. Their count sets the page count, and only positions
     * 0 to 2 get a CouponFragment from getItem.
     */
    private String[] mTitles;
    private FragmentManager mFragmentMrg;
    /**
     * Cache of created fragments by page key. It is filled lazily in getItem, so each key's
     * fragment is constructed at most once per activity instance.
     */
    private Map<String, Fragment> fm;

    @Override
    public void addViewIntoContent() {
        View mainView = View.inflate(this, R.layout.activity_mine_coupon, null);
        mBaseContent.addView(mainView);
        mHeadLayout.setVisibility(View.VISIBLE);// 头布局可见
        setLeftDrawable(R.drawable.back_selector);// 左图标
        setTitle(R.string.coupon);// 设置标题
        ViewUtils.inject(this);
        // loadData uses mPager and mIndicator, so it runs only after injection has filled them.
        loadData();
        initListener();
    }

    public void initListener() {
        conversion_coupon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new dialog is created on every tap. Both buttons dismiss it, either directly
                // or inside the network callbacks.
                final CNBDialog dialog = new CNBDialog(MineCouponActivity.this, R.string.mine_coupon_code);
                dialog.setPositiveButton(R.string.mine_coupon_enter, new CNBDialog.DialogOnClickListener() {
                    @Override
                    public void onClick(String firstText, String secondText) {
                        String userId = SharedPreferencesUtil.getInstance(MineCouponActivity.this).getString("userId", "");
                        // firstText is sent as the coupon code together with the stored user id;
                        // secondText is not read.
                        NetUtils.convertsionCoupon(userId, firstText, new NetUtils.OnNetListener<ResponseResult>() {
                            @Override
                            public void onSuccess(ResponseResult info) {
                                dialog.dismiss();
                                // Only response "200" counts as success, and the whole activity
                                // then closes. Any other response shows the server's desc text.
                                if (info.response.equals("200")) {
                                    ToastUtil.showCenterToast(MineCouponActivity.this, "恭喜您兑换成功！", Toast.LENGTH_SHORT);
                                    MineCouponActivity.this.finish();
                                } else {
                                    ToastUtil.showCenterToast(MineCouponActivity.this, info.desc, Toast.LENGTH_SHORT);
                                }
                            }

                            @Override
                            public void onFailed(HttpException arg0, String arg1) {
                                // On a network failure the dialog is dismissed as well, so the
                                // user must reopen it to retry.
                                dialog.dismiss();
                                ToastUtil.showCenterToast(MineCouponActivity.this, "兑换失败，请检查网络后重试", Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
                dialog.setNegativeButton(R.string.cancel, new CNBDialog.DialogOnClickListener() {
                    @Override
                    public void onClick(String firstText, String secondText) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    public void loadData() {
        mTitles = ResourcesUtil.getStringArray(R.array.coupon_check);
        mFragmentMrg = getSupportFragmentManager();
        fm = new HashMap<String, Fragment>();
        // The adapter reads mTitles and fm, so both are assigned before it is set on the pager.
        mPager.setAdapter(new GoodsInfoAdapter(mFragmentMrg));
        // The indicator starts on tab 0, the unused coupons.
        mIndicator.setViewPager(mPager, 0);
    }

    @OnClick({R.id.left_image, R.id.middle_view})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image: // 返回
                finish();
                break;
            default:
                break;
        }
    }

    class GoodsInfoAdapter extends FragmentPagerAdapter {

        public GoodsInfoAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // temp starts as a plain Fragment and is returned unchanged only for positions outside
            // 0 to 2.
            Fragment temp = new Fragment();
            switch (position) {
                case TAG_UNUSED:
                    temp = fm.get(PAGE_UNUSED);
                    if (temp == null) {
                        temp = new CouponFragment(PAGE_UNUSED);
                        fm.put(PAGE_UNUSED, temp);
                    }
                    break;
                case TAG_USED:
                    temp = fm.get(PAGE_USED);
                    if (temp == null) {
                        temp = new CouponFragment(PAGE_USED);
                        fm.put(PAGE_USED, temp);
                    }
                    break;
                case TAG_OUT_OF_DATE:
                    temp = fm.get(PAGE_OUT_OF_DATE);
                    if (temp == null) {
                        temp = new CouponFragment(PAGE_OUT_OF_DATE);
                        fm.put(PAGE_OUT_OF_DATE, temp);
                    }
                    break;
                default:
                    break;
            }
            return temp;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the array. With three titles, position 4 would
            // read mTitles[1].
            return mTitles[position % mTitles.length];
        }

        @Override
        public int getCount() {
            // The page count follows the title array length rather than the three TAG_ constants.
            return mTitles.length;
        }
    }
}
