package com.garlaren.cnbuyers.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A ListView that is as tall as all its rows, for lists nested in a scrolling parent (it does not
 * scroll itself): a ListViewForScrollView under this name.
 */
public class AdapterListView extends ListViewForScrollView {

    public AdapterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
