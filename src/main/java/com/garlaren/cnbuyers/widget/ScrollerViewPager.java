/*
 * A single Runnable, mNext, drives the paging: each run turns one page and posts itself again.
 * schedule removes any pending post before adding one, so at most one is waiting. A touch down
 * removes it and up or cancel schedules again; attaching reschedules and detaching removes it.
 * Only stopAutoScroll clears mAutoScroll, so a pager taken off screen and put back resumes on its
 * own.
 */
package com.garlaren.cnbuyers.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A banner ViewPager that turns to the next page every few seconds once startAutoScroll() is called
 * (wrapping to the first page after the last). A touch pauses it; it stops when the view leaves the
 * window.
 */
public class ScrollerViewPager extends ViewPager {

    private static final long INTERVAL_MS = 4000L;

    private boolean mAutoScroll;
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // With fewer than two pages the chain ends here without rescheduling; a later touch,
            // attach or startAutoScroll restarts it.
            if (!mAutoScroll || adapter == null || adapter.getCount() < 2) {
                return;
            }
            int next = getCurrentItem() + 1;
            // From the last page it jumps to page 0 without animation; other steps scroll
            // smoothly, e.g. 3 pages: page 1 moves smoothly to 2, page 2 jumps to 0.
            setCurrentItem(next >= adapter.getCount() ? 0 : next, next < adapter.getCount());
            schedule();
        }
    };

    public ScrollerViewPager(Context context) {
        super(context);
    }

    public ScrollerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        schedule();
    }

    public void stopAutoScroll() {
        mAutoScroll = false;
        removeCallbacks(mNext);
    }

    private void schedule() {
        removeCallbacks(mNext);
        if (mAutoScroll) {
            postDelayed(mNext, INTERVAL_MS);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Done in dispatchTouchEvent so touches taken by the pages' own children pause paging
            // too.
            removeCallbacks(mNext);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }
}
