/*
 * The pager keeps computing its usual horizontal scroll from touches whose x and y are swapped;
 * the page transformer then undoes the sideways shift of each page and moves it vertically by the
 * same fraction. swapXY changes the event in place, and applying it twice gives back the original
 * point.
 */
package com.garlaren.cnbuyers.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager that pages up and down: pages are laid over each other and moved vertically by a page
 * transformer, and touch events are handed to the pager with x and y swapped.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        super(context);
        init();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOverScrollMode(OVER_SCROLL_NEVER);
        // true draws pages in reverse order, so the next page is drawn under the current one.
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Pages more than one page away from the centre are made invisible.
                if (position < -1 || position > 1) {
                    page.setAlpha(0f);
                } else {
                    page.setAlpha(1f);
                    // For position 0.5 the page is moved back left by half its width and down by
                    // half its height, cancelling the pager's own horizontal offset.
                    page.setTranslationX(page.getWidth() * -position);
                    page.setTranslationY(page.getHeight() * position);
                }
            }
        });
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Before layout the size is zero, so the event is passed on unchanged instead of dividing
        // by zero.
        if (width == 0 || height == 0) {
            return ev;
        }
        // Scales each axis to the other, e.g. width 400, height 800, touch y 400: new x is 200.
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swapping again puts the event back at its original point for the children that may still
        // get it.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
