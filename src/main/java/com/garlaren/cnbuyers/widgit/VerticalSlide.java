/*
 * Holds two full-height pages stacked on top of each other and switches between them by scrolling
 * this view's own content by one page height. onInterceptTouchEvent takes over a gesture only when
 * the current page cannot scroll further in the pull direction. onTouchEvent then follows the
 * finger and, on release, picks a page from fling speed or the halfway point. The Scroller
 * animates there through computeScroll. page holds the target page, which onLayout restores when
 * no animation runs, and goTop shares the Scroller with a pending listener that fires at the end.
 */
package com.garlaren.cnbuyers.widgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two pages stacked vertically, each as tall as this view (the first two children). Pulling up
 * at the end of the first page slides to the second; pulling down at the top of the second slides
 * back. goTop returns to the first page and then calls its listener.
 */
public class VerticalSlide extends ViewGroup {

    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downY;
    private float lastY;
    private boolean dragging;
    /**
     * The page shown or being animated to; set on release or in goTop, before the slide ends.
     */
    private int page;
    /**
     * The listener waiting for the goTop animation; computeScroll clears it once the animation has
     * ended.
     */
    private OnGoTopListener pendingGoTop;

    public VerticalSlide(Context context) {
        this(context, null);
    }

    public VerticalSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    /** Scrolls back to the first page; listener.onGoTop runs once it is there. */
    public void goTop(OnGoTopListener listener) {
        // page is set first so a layout during the animation does not snap back; stopping any
        // running slide lets the new one start from the current offset.
        page = 0;
        scroller.forceFinished(true);
        // There is nothing to animate when already at the top or before the first layout, so the
        // listener runs at once.
        if (getScrollY() == 0 || !isLaidOut()) {
            scrollTo(0, 0);
            if (listener != null) {
                listener.onGoTop();
            }
            return;
        }
        pendingGoTop = listener;
        // Scrolls by minus the current offset over 400 ms: from 800 that is -800, ending at 0.
        scroller.startScroll(0, getScrollY(), 0, -getScrollY(), 400);
        postInvalidateOnAnimation();
    }

    /** 0 while the first page shows, 1 for the second. */
    public int getCurrentPage() {
        return page;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Every child gets exactly the inner size, so each page fills the view.
        int childWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pageHeight = pageHeight();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            // Pages are stacked one page height apart: with 800 px inside, the second page starts
            // 800 px below the first.
            top += pageHeight;
        }
        // Only when no slide is running, so a layout pass does not cut an animation short;
        // otherwise the offset snaps to the current page.
        if (scroller.isFinished()) {
            scrollTo(0, page * pageHeight);
        }
    }

    private int pageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * True if the view or any visible descendant can still scroll in that direction (-1 up, 1
     * down), so a list nested inside a page is found.
     */
    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With fewer than two pages there is nothing to slide to, so touches are left to the
        // children.
        if (getChildCount() < 2) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                // A touch during an animation catches the slide: the Scroller stops and this view
                // owns the gesture from the start.
                dragging = !scroller.isFinished();
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && Math.abs(dy) > touchSlop) {
                    // dy below zero is an upward finger move. The first page hands over only at
                    // its end and the second only at its top, so inner lists keep their own
                    // scrolling until then.
                    if (page == 0 && dy < 0 && !canScroll(getChildAt(0), 1)
                            || page == 1 && dy > 0 && !canScroll(getChildAt(1), -1)) {
                        dragging = true;
                        // Moving lastY to the current point keeps the drag from jumping by the
                        // slop already travelled.
                        lastY = ev.getY();
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() < 2) {
            return super.onTouchEvent(ev);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The content follows the finger: at scrollY 0, a finger move up of 30 px gives
                // 30. Clamping to 0..one page height keeps space beyond either page from showing.
                int scroll = (int) (getScrollY() - (ev.getY() - lastY));
                scrollTo(0, Math.max(0, Math.min(pageHeight(), scroll)));
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                int pageHeight = pageHeight();
                // A fast flick decides by its direction, upward (negative) going to the second
                // page, and it must beat four times the system minimum fling speed. Otherwise the
                // halfway point decides: with an 800 px page, 450 gives page 1 and 350 gives page
                // 0.
                if (Math.abs(velocity) > minFlingVelocity * 4) {
                    page = velocity < 0 ? 1 : 0;
                } else {
                    page = getScrollY() > pageHeight / 2 ? 1 : 0;
                }
                // Animates from the current offset to the chosen page over 300 ms.
                scroller.startScroll(0, getScrollY(), 0, page * pageHeight - getScrollY(), 300);
                postInvalidateOnAnimation();
                return true;
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the Scroller's position and asks for another frame until the
        // animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        } else if (pendingGoTop != null && !dragging) {
            OnGoTopListener listener = pendingGoTop;
            pendingGoTop = null;
            if (getScrollY() == 0) {
                listener.onGoTop();
            }
        }
    }

    public interface OnGoTopListener {
        void onGoTop();
    }
}
