/*
 * Shows one tab per page of a ViewPager in a row that scrolls sideways, and keeps the current tab
 * centered. A ViewPagerIndicator row inside this scroll view does the tab building, highlighting
 * and pager binding. This class turns the adapter's page titles into that row's titles. Each
 * selection made by the row also scrolls the chosen tab toward the middle.
 */
package com.garlaren.cnbuyers.widget.pageindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrollable row of tabs titled by the pager adapter's page titles: a ViewPagerIndicator in a
 * HorizontalScrollView. Tapping a tab shows its page; the current page's tab is highlighted and
 * scrolled into view.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

    /**
     * Anonymous subclass whose select override makes every selection, whether from a tap, a page
     * change or a tab rebuild, also scroll to that tab.
     */
    private final ViewPagerIndicator mTabs;
    private ViewPager mViewPager;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabs = new ViewPagerIndicator(context) {
            @Override
            void select(int index) {
                super.select(index);
                scrollToTab(index);
            }
        };
        // Padding in dp, set before any tabs exist, because the row reads these values only when
        // it rebuilds its tabs.
        mTabs.mTabPaddingH = 12;
        mTabs.mTabPaddingV = 6;
        // WRAP_CONTENT lets the row grow wider than this view so it can scroll;
        // setFillViewport(true) stretches it to the full width when the tabs are narrower.
        addView(mTabs, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Rebinding the same pager is a no-op, so the tabs are not rebuilt and the listener is not
        // registered twice.
        if (mViewPager == view) {
            return;
        }
        mViewPager = view;
        mTabs.setViewPager(view);
        // Tabs are rebuilt before setCurrentItem so there is a tab to highlight and scroll to.
        notifyDataSetChanged();
        if (view != null) {
            setCurrentItem(view.getCurrentItem());
        }
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mTabs.setOnPageChangeListener(listener);
    }

    @Override
    public void notifyDataSetChanged() {
        // With no pager or no adapter the count is 0 and every tab is removed.
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            titles.add(title == null ? "" : title.toString());
        }
        // Keeps the selection in range when pages disappear: a selection of 5 with 3 pages becomes
        // 2, and with 0 pages it becomes 0.
        if (mTabs.mSelected >= count) {
            mTabs.mSelected = Math.max(0, count - 1);
        }
        mTabs.setTabItemTitles(titles);
        requestLayout();
    }

    @Override
    public void setCurrentItem(int item) {
        mTabs.setCurrentItem(item);
    }

    private void scrollToTab(int index) {
        final View tab = mTabs.getChildAt(index);
        if (tab != null) {
            // Posted so it runs after layout, when the tab's left and width hold real values; an
            // index with no tab does nothing.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centers the tab: with left 300, tab width 100 and this view 400 wide, it
                    // scrolls to 300 - 150 = 150.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }

    /**
     * The pager reports to the inner row, which registered itself in setViewPager; these three
     * methods only pass direct calls through to it.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mTabs.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        mTabs.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mTabs.onPageScrollStateChanged(state);
    }
}
