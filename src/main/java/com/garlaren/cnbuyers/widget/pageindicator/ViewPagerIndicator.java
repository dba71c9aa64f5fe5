/*
 * Builds a horizontal row of equal-width text tabs from a title list and highlights the selected
 * one. setTabItemTitles copies the titles, then notifyDataSetChanged rebuilds every tab and
 * reapplies the stored selection. When a pager is bound, this class registers as its page
 * listener: a page change moves the highlight and is passed on to one optional outside listener. A
 * tap sets the pager's page and the highlight together. select is package-private so a wrapping
 * view can extend it.
 */
package com.garlaren.cnbuyers.widget.pageindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A fixed row of equal-width tabs with titles given by setTabItemTitles. Tapping a tab shows its page
 * of the bound pager; the current page's tab is highlighted.
 */
public class ViewPagerIndicator extends LinearLayout implements PageIndicator {

    private static final int COLOR_SELECTED = Color.parseColor("#E8366B");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    /**
     * A private copy, so later changes to the caller's list have no effect until setTabItemTitles
     * is called again.
     */
    private final List<String> mTitles = new ArrayList<>();
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * Index of the highlighted tab, kept across rebuilds; package-private so TabPageIndicator can
     * clamp it.
     */
    int mSelected;
    /** A tab's padding, in dp: left and right, top and bottom. */
    int mTabPaddingH = 0;
    /**
     * Both paddings are read only in notifyDataSetChanged, so a change takes effect at the next
     * rebuild.
     */
    int mTabPaddingV = 10;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabItemTitles(List<String> titles) {
        mTitles.clear();
        // Null is treated as an empty list, which leaves no tabs.
        if (titles != null) {
            mTitles.addAll(titles);
        }
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Unregisters from the old pager so it no longer moves the highlight; passing null simply
        // unbinds.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        // Binding does not rebuild the tabs; the tab titles come only from setTabItemTitles.
        mViewPager = view;
        if (view != null) {
            view.addOnPageChangeListener(this);
        }
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        // Binding comes first so setCurrentItem also moves the new pager.
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Holds only one listener; a new call replaces it, and null stops the forwarding.
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        // Converts dp to pixels and drops any fraction: 6 dp at density 1.75 gives 10.5, which
        // becomes 10 px.
        int padH = (int) (mTabPaddingH * density);
        int padV = (int) (mTabPaddingV * density);
        for (int i = 0; i < mTitles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(mTitles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padH, padV, padH, padV);
            // A final copy so each click listener keeps its own tab's index.
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            // Width 0 with weight 1 gives each tab an equal share of the row's width.
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Reapplies the stored selection to the new tabs; an index past the end highlights none.
        select(mSelected);
    }

    @Override
    public void setCurrentItem(int item) {
        // Without a pager only the highlight changes.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(item);
        }
        // Runs even when the pager was already on this page and reported no change, so the
        // highlight always follows the tap.
        select(item);
    }

    /**
     * Each child is a TextView made in notifyDataSetChanged, so the cast holds; an index outside
     * the tab range leaves every tab unselected.
     */
    void select(int index) {
        mSelected = index;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == index);
            tab.setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The highlight is updated before the outside listener hears of the change.
        select(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
