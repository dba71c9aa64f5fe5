package com.garlaren.cnbuyers.zzwidget;

import android.content.Context;
import android.util.AttributeSet;

import com.garlaren.cnbuyers.widget.ListViewForScrollView;

/**
 * Home page special-sale list: as tall as all its rows, so it sits inside the page's scrolling parent
 * (a ListViewForScrollView under this name).
 */
public class HomeSpecicalSellListView extends ListViewForScrollView {

    public HomeSpecicalSellListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
