/*
 * Shows each string of a list as one centred black TextView page and uses the same string as that
 * page's title. getItemPosition looks up a page's text in the list, so after the list changes a
 * page keeps its place, moves to its new index or is removed.
 */
package com.garlaren.cnbuyers.adapter.groupBookingHomeAdapter;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class ExamplePagerAdapter extends PagerAdapter {

    private List<String> items;

    public ExamplePagerAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView view = new TextView(container.getContext());
        view.setText(items.get(position));
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setTextSize(24);
        // The page is added to the container here and removed in destroyItem, and the view itself
        // is returned as the page key.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the TextViews themselves, so comparing references is enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // When strings are duplicated, every page with that text maps to the first matching index.
        String text = ((TextView) object).getText().toString();
        int index = items.indexOf(text);
        if (index >= 0) {
            return index;
        }
        // POSITION_NONE
        return -2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position);
    }
}
