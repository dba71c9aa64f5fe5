package com.garlaren.cnbuyers.zzwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Home page special-sale list: as tall as all its rows, so it sits inside the page's scrolling parent.
 */
public class HomeSpecicalSellListView extends ListView {

    public HomeSpecicalSellListView(Context context) {
        super(context);
    }

    public HomeSpecicalSellListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeSpecicalSellListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
