/*
 * Supplies a fixed list of fragments to a ViewPager, with a parallel title array for the tab
 * labels.
 */
package com.garlaren.cnbuyers.adapter.groupBookingMeAdapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class GroupMeViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private String[] titles;

    public GroupMeViewPagerAdapter(FragmentManager fm, String[] titles,List<Fragment>fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;

    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles is indexed by the same position as fragments, so it needs at least as many
        // entries as the list, or this throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
