/*
 * Gives a view pager one page per tab, creating a TwoCategoryFragment for each tab from the
 * category id at the same index. Nine placeholder titles and no ids are the defaults until setTabs
 * supplies real titles and ids.
 */
package com.garlaren.cnbuyers.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garlaren.cnbuyers.ui.fragment.TwoCategoryFragment;

/**
 * 二级分类适配器
 */

public class TwoCategoryAdapter extends FragmentPagerAdapter {

    /**
     * Defaults to 9 so it matches the nine placeholder titles; setTabs replaces it with the number
     * of new titles.
     */
    private int pageCount = 9;
    private String[] titles = new String[]{"tab1", "tab2", "tab3", "tab4", "tab5", "tab6", "tab7", "tab8", "tab9"};
    private int[] categoryIds;
    private Context context;

    public TwoCategoryAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Reads categoryIds, which stays null until setTabs runs, so setTabs has to come before
        // any page is created.
        return TwoCategoryFragment.newInstance(categoryIds[position]);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    public void setTabs(String[] titles, int[] ids) {
        this.titles = titles;
        // The page count follows the titles only, so ids must have at least as many elements as
        // titles.
        pageCount = titles.length;
        categoryIds = ids;
    }

}
