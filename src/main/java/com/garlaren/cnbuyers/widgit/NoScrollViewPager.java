/*
 * A pager that ignores swipe gestures unless setScroll(true) has been called, and switches pages
 * without animation. While scrolling is off, it never intercepts touches, so children still
 * receive them, and it consumes any touch that reaches it. setCurrentItem drops requests for page
 * 2 unless setGroup(true) was called.
 */
package com.garlaren.cnbuyers.widgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends NoPreloadViewPager {
    /**
     * Defaults to false, so swiping stays off until setScroll(true).
     */
    private boolean scrollEnabled;
    private boolean groupMode = false;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public NoScrollViewPager(Context context) {
        super(context);
        this.context = context;
    }

    public void setGroup(boolean b) {

        groupMode = b;
    }

    private Context context;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {

            return super.onTouchEvent(ev);
        } else {

            // Returning true claims the gesture without letting the pager move.
            return true;
        }
    }

    @Override
    public void setCurrentItem(int item) {
        // Page 2 is only reachable in group mode
        if (groupMode == false && item == 2) {
            return;
        } else {
            // Every accepted change switches without the smooth-scroll animation.
            super.setCurrentItem(item, false);
        }

    }

    public void setScroll(boolean enabled) {
        this.scrollEnabled = enabled;
    }
}
