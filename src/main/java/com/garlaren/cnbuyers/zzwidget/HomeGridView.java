package com.garlaren.cnbuyers.zzwidget;

import android.content.Context;
import android.util.AttributeSet;

import com.garlaren.cnbuyers.widget.NoScrollGridView;

/**
 * Home page goods grid: as tall as all its rows, so it sits inside the page's scrolling parent
 * (a NoScrollGridView under this name).
 */
public class HomeGridView extends NoScrollGridView {

    public HomeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
