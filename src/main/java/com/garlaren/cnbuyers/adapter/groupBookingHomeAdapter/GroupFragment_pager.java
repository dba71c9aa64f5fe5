/*
 * A FragmentPagerAdapter over a list of fragments supplied by the caller. The page count is the
 * list size and each position returns the fragment at that index, so the list must be non-null and
 * already in page order.
 */
package com.garlaren.cnbuyers.adapter.groupBookingHomeAdapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class GroupFragment_pager extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public GroupFragment_pager(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;


    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
