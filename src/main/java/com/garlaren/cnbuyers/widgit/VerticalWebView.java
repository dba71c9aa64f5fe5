package com.garlaren.cnbuyers.widgit;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView page of a VerticalSlide; goTop scrolls the page back to its top.
 */
public class VerticalWebView extends WebView {

    public VerticalWebView(Context context) {
        super(context);
    }

    public VerticalWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void goTop() {
        scrollTo(0, 0);
    }
}
