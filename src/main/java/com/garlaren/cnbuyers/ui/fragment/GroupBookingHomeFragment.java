/*
 * Builds the group-booking home screen: a top image banner plus a ViewPager with one list page per
 * category, topped by a scrolling title bar. initData sends the banner and category requests
 * together, and each response fills its own part of the screen. The category response creates one
 * GroupHomeListFragment per category and passes the category id in its arguments. It then hands
 * those pages to a pager adapter and builds the title bar from the names in the same order. Both
 * callbacks stop early if the fragment has no activity, so a late reply never touches views after
 * the fragment is detached.
 */
package com.garlaren.cnbuyers.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.network.JsonCallback;
import com.garlaren.cnbuyers.adapter.groupBookingHomeAdapter.ExamplePagerAdapter;
import com.garlaren.cnbuyers.adapter.groupBookingHomeAdapter.GroupBookingBannerAdapter;
import com.garlaren.cnbuyers.adapter.groupBookingHomeAdapter.GroupBookingListAdapter;
import com.garlaren.cnbuyers.adapter.groupBookingHomeAdapter.GroupBookingTabAdapter;
import com.garlaren.cnbuyers.adapter.groupBookingHomeAdapter.GroupFragment_pager;
import com.garlaren.cnbuyers.adapter.groupBookingHomeAdapter.GroupHomeListFragment;
import com.garlaren.cnbuyers.base.BaseFragment;
import com.garlaren.cnbuyers.bean.GroupBookingHomeBannerBean;
import com.garlaren.cnbuyers.bean.GroupBookingTabBean;
import com.garlaren.cnbuyers.widgit.GlideImageLoader;
import com.lzy.okgo.OkGo;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class GroupBookingHomeFragment extends BaseFragment {
    private MagicIndicator magicIndicator;
    private ExamplePagerAdapter examplePagerAdapter;

    private GroupBookingBannerAdapter bannerAdapter;
    private GroupBookingTabAdapter tabAdapter;
    private GroupBookingListAdapter listAdapter;

    private List<String> titles;
    /**
     * Page fragments collected from the category response; their order must match the titles
     * passed to the indicator so that title i opens page i.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private RecyclerView recyclerView;
    private ViewPager viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.group_booking_home_content_fragment;
    }

    @Override
    public void initView() {
        viewPager = (ViewPager) findView(R.id.view_pager);
    }

    @Override
    public void initData() {
        loadBanner();
        loadTabs();
    }

    @Override
    public void initListener() {

    }

    public void loadBanner() {
        OkGo.<GroupBookingHomeBannerBean>post("http://app.store.example:8080/store-app-webapp/groups/goods/getadv.do")
                .execute(new JsonCallback<GroupBookingHomeBannerBean>() {
                    @Override
                    public void onParsed(GroupBookingHomeBannerBean value) {
                        if (getActivity() == null) {
                            return;
                        }
                        showBanner(value);
                    }
                });
    }

    public void loadTabs() {
        OkGo.<GroupBookingTabBean>post("http://app.store.example:8080/store-app-webapp/groups/goods/query_index_category.do")
                .execute(new JsonCallback<GroupBookingTabBean>() {
                    @Override
                    public void onParsed(GroupBookingTabBean value) {
                        if (getActivity() == null) {
                            return;
                        }
                        // One loop fills titles and fragments together, so each category lands at
                        // the same index in both.
                        String[] titles = new String[value.data.size()];
                        for (int i = 0; i < value.data.size(); i++) {
                            titles[i] = value.data.get(i).name;
                            GroupHomeListFragment f = new GroupHomeListFragment();
                            Bundle bundle = new Bundle();
                            // Each page gets its category id under "extra_text", which the page
                            // fragment reads from its arguments.
                            bundle.putString("extra_text", value.data.get(i).id);
                            f.setArguments(bundle);
                            fragments.add(f);
                        }
                        // The child fragment manager is used because these pages live inside this
                        // fragment, not directly in the activity.
                        GroupFragment_pager pagerAdapter = new GroupFragment_pager(getChildFragmentManager(), fragments);

                        viewPager.setAdapter(pagerAdapter);
                        // The indicator is built only after the pager has its adapter, since the
                        // titles and page count come from the same response.
                        initSimpleIndicator(titles);
                    }
                });
    }

    void showBanner(final GroupBookingHomeBannerBean bean) {
        ArrayList images = new ArrayList();
        ArrayList titles = new ArrayList();
        // Image addresses are taken from each entry's thumb field in response order, which is the
        // order the banner shows them.
        for (int i = 0; i < bean.data.size(); i++) {
            images.add(bean.data.get(i).thumb);
            titles.add(bean.data.get(i).advname);
        }
        Banner banner = (Banner) findView(R.id.group_booking_home_banner_);
        banner.setBannerStyle(1);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(images);
        banner.setBannerAnimation(Transformer.DepthPage);
        // Auto-play is off, so the banner moves only when the user swipes it.
        banner.isAutoPlay(false);
        banner.setIndicatorGravity(6);
        banner.start();
    }

    @Override
    public void onLazyLoad() {

    }

    private void initMagicIndicator(final String[] titles) {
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

    private void initSimpleIndicator(final String[] titles) {
        MagicIndicator magicIndicator = (MagicIndicator) findView(R.id.magic_indicator1);
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // The scroll pivot keeps the selected title at about 35% of the navigator's width when the
        // title bar scrolls.
        commonNavigator.setScrollPivotX(0.35f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Titles switch between the normal and the selected text colour as the pager's
                // current page changes.
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#e94220"));
                // Tapping a title moves the pager to that index, and the pager's scroll then moves
                // the highlight.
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
                // The indicator is a filled shape drawn behind the selected title, not an
                // underline.
                WrapPagerIndicator indicator = new WrapPagerIndicator(context);
                indicator.setFillColor(Color.parseColor("#ebe4e3"));
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and page-change events to the indicator, so swiping
        // pages and tapping titles stay in step.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }


    private FragmentContainerHelper indicatorHelper = new FragmentContainerHelper();
}
