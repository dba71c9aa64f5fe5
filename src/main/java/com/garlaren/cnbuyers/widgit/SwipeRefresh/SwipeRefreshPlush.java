/*
 * Extends the support SwipeRefreshLayout with loading at the end of its list. Two triggers, a
 * scroll-change listener on the view tree and an upward drag seen in dispatchTouchEvent, both lead
 * to askLoadMore, which turns loading on through setLoadMore before calling the listener's
 * onLoadMore. Footers are child views created on first need and kept GONE until updateFooters
 * shows one. onMeasure and onLayout then shorten the content child by the footer's height and
 * place the footer under it, and a posted scroll keeps the list's end in view. The caller ends a
 * load with setLoadMore(false) or setNoMore(true); findScrollable, shared by every path, decides
 * whose scroll state counts.
 */
package com.garlaren.cnbuyers.widgit.SwipeRefresh;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The support SwipeRefreshLayout plus "load more" at the end of its list (a ListView,
 * RecyclerView or other scrolling view, also when wrapped in a container). Pull down refreshes
 * (OnRefreshListener.onRefresh); reaching the end of the list, or pulling up on a list that
 * cannot scroll further, calls onLoadMore once and shows the load-more footer until
 * setLoadMore(false). After setNoMore(true) no more loads are asked for and the no-more footer
 * shows until setNoMore(false). A footer sits below the list, which is shortened to make room
 * for it and scrolled on so its end stays in view.
 */
public class SwipeRefreshPlush extends SwipeRefreshLayout {

    /**
     * Kept beside the superclass registration because load-more calls go straight to it; while it
     * is null, askLoadMore does nothing.
     */
    private OnRefreshListener refreshListener;
    /**
     * The first child present right after the superclass constructor; getTarget skips it as the
     * spinner.
     */
    private View circleView;
    private View loadMoreView;
    private View noMoreView;
    /**
     * True from askLoadMore or setLoadMore(true) until the caller clears it, and blocks further
     * load requests meanwhile.
     */
    private boolean loading;
    private boolean noMore;
    /**
     * Set when a footer turns visible; the next onLayout consumes it to scroll the shortened list
     * once.
     */
    private boolean revealFooter;
    private final int touchSlop;
    private float downY;
    /**
     * Limits the touch path to one load request per gesture; reset on each ACTION_DOWN.
     */
    private boolean loadAskedThisGesture;

    private final ViewTreeObserver.OnScrollChangedListener scrollChangedListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    View list = findScrollable();
                    // Fires on any scroll in the window's view tree. A list that has left its top
                    // and cannot go further down is at its end; requiring canScrollVertically(-1)
                    // keeps a list that fits on screen from asking here, which leaves that case to
                    // the drag path.
                    if (list != null && list.canScrollVertically(-1) && !list.canScrollVertically(1)) {
                        askLoadMore();
                    }
                }
            };

    public SwipeRefreshPlush(Context context) {
        this(context, null);
    }

    public SwipeRefreshPlush(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The distance an upward drag must exceed before it counts as a pull past the end.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        circleView = getChildCount() > 0 ? getChildAt(0) : null;
        // Pull-to-refresh asks this whether the content can still scroll up; answering through
        // findScrollable lets the check reach a list nested inside a wrapper, not just the direct
        // child.
        setOnChildScrollUpCallback(new OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, View child) {
                View list = findScrollable();
                return list != null && list.canScrollVertically(-1);
            }
        });
    }

    /**
     * Overloads rather than overrides the superclass setter, since it takes this class's own
     * listener type. The wrapper forwards pull-down refreshes, the stored reference serves
     * onLoadMore, and null clears both.
     */
    public void setOnRefreshListener(final OnRefreshListener listener) {
        refreshListener = listener;
        super.setOnRefreshListener(listener == null ? null : new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    public void setRefresh(boolean refreshing) {
        setRefreshing(refreshing);
    }

    public void setRefreshColorResources(int... colorResIds) {
        setColorSchemeResources(colorResIds);
    }

    /** Spinner start and resting positions, in pixels from the top. */
    public void setProgressOffset(int start, int end) {
        setProgressViewOffset(false, start, end);
    }

    /** Shows (true) or hides (false) the load-more footer; the listener is not called. */
    public void setLoadMore(boolean loading) {
        this.loading = loading;
        if (loading) {
            // Footers are created only on first need, so a list that never loads more gets no
            // extra children.
            ensureFooters();
        }
        updateFooters();
    }

    public boolean isLoadMore() {
        return loading;
    }

    /** true: no more pages, so load more is off (and any loading ends); false turns it back on. */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        if (noMore) {
            // Clearing loading is needed for the no-more footer to show, because updateFooters
            // gives way to the load-more footer.
            loading = false;
            ensureFooters();
        }
        updateFooters();
    }

    public void setNoMoreData(boolean noMore) {
        setNoMore(noMore);
    }

    public void showNoMore(boolean noMore) {
        setNoMore(noMore);
    }

    public boolean isNoMore() {
        return noMore;
    }

    public void setNoMoreView(View view, ViewGroup.LayoutParams params) {
        noMoreView = replaceFooter(noMoreView, view, params);
        updateFooters();
    }

    /** The footer shown once there is no more data (same as setNoMoreView). */
    public void setFooterView(View view, ViewGroup.LayoutParams params) {
        setNoMoreView(view, params);
    }

    /** Custom load-more and no-more footers; a null one keeps the current (or default) view. */
    public void setLoadMoreViews(View loadMore, View noMore) {
        if (loadMore != null) {
            loadMoreView = replaceFooter(loadMoreView, loadMore, null);
        }
        if (noMore != null) {
            noMoreView = replaceFooter(noMoreView, noMore, null);
        }
        updateFooters();
    }

    /**
     * Returns the view that now fills the slot. The old footer is removed unless it is the same
     * view, the new one is taken from any other parent and added with the given params, else its
     * own, else full width by wrap content. A null view leaves the slot empty.
     */
    private View replaceFooter(View old, View view, ViewGroup.LayoutParams params) {
        if (old != null && old != view) {
            removeView(old);
        }
        if (view == null) {
            return null;
        }
        if (view.getParent() instanceof ViewGroup && view.getParent() != this) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (params == null) {
            params = view.getLayoutParams() != null ? view.getLayoutParams()
                    : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Starting GONE leaves visibility to updateFooters; show() then sees a real change, which
        // sets revealFooter and requests a layout.
        view.setVisibility(GONE);
        if (view.getParent() == null) {
            addView(view, params);
        } else {
            view.setLayoutParams(params);
        }
        return view;
    }

    private void ensureFooters() {
        if (loadMoreView == null) {
            loadMoreView = replaceFooter(null, defaultFooter("正在加载..."), null);
        }
        if (noMoreView == null) {
            noMoreView = replaceFooter(null, defaultFooter("没有更多了"), null);
        }
    }

    private View defaultFooter(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // 12dp of padding on each side, which is 24 px at density 2.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private void updateFooters() {
        show(loadMoreView, loading);
        // At most one footer shows: load-more while loading, otherwise no-more when noMore is set.
        // With both flags true, only load-more shows.
        show(noMoreView, noMore && !loading);
    }

    private void show(View footer, boolean visible) {
        // Acts only on a real change, so repeated calls neither relayout nor trigger the reveal
        // scroll again.
        if (footer != null && (footer.getVisibility() == VISIBLE) != visible) {
            footer.setVisibility(visible ? VISIBLE : GONE);
            if (visible) {
                revealFooter = true;
            }
            requestLayout();
        }
    }

    private void askLoadMore() {
        // Each guard prevents a request: no listener to call, a load already running, no more
        // data, a refresh in progress, or the layout disabled.
        if (refreshListener == null || loading || noMore || isRefreshing() || !isEnabled()) {
            return;
        }
        // Setting loading before the callback means a call from inside onLoadMore, or the next
        // scroll event, stops at the guard.
        setLoadMore(true);
        refreshListener.onLoadMore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                loadAskedThisGesture = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // downY minus the current y is the upward travel: moving from 500 to 480 with a
                // slop of 16 gives 20, which counts. No list, or a list that cannot scroll down,
                // means the pull is past the end.
                if (!loadAskedThisGesture && downY - event.getY() > touchSlop) {
                    View list = findScrollable();
                    if (list == null || !list.canScrollVertically(1)) {
                        loadAskedThisGesture = true;
                        askLoadMore();
                    }
                }
                break;
            default:
                break;
        }
        // Always passed on, so refresh handling and child scrolling still see every event.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered here and removed in onDetachedFromWindow, so scroll checks run only while
        // attached.
        getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        super.onDetachedFromWindow();
    }

    /** The content child: not the spinner and not a footer. */
    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The first child that is neither the spinner nor a footer is taken as the content.
            if (child != circleView && child != loadMoreView && child != noMoreView) {
                return child;
            }
        }
        return null;
    }

    private View visibleFooter() {
        if (loadMoreView != null && loadMoreView.getVisibility() == VISIBLE) {
            return loadMoreView;
        }
        if (noMoreView != null && noMoreView.getVisibility() == VISIBLE) {
            return noMoreView;
        }
        return null;
    }

    /** The scrolling view the user pulls: the content itself or its first shown scrolling descendant. */
    private View findScrollable() {
        View target = getTarget();
        if (target == null) {
            return null;
        }
        View found = findScrollable(target);
        // With no known scrolling class inside, the content child itself is asked about scrolling.
        return found != null ? found : target;
    }

    private static View findScrollable(View view) {
        if (view.getVisibility() != VISIBLE) {
            return null;
        }
        // Only these scrolling classes count. The depth-first walk returns the first visible one
        // and skips hidden branches entirely.
        if (view instanceof AbsListView || view instanceof RecyclerView || view instanceof ScrollView
                || view instanceof NestedScrollView || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass sizes the content to the full area; it is measured again here so its
        // height leaves room for the footer, for example 1000 px less a 40 px footer gives 960.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View footer = visibleFooter();
        View target = getTarget();
        if (footer == null || target == null) {
            return;
        }
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        ViewGroup.LayoutParams lp = footer.getLayoutParams();
        // A positive fixed height is used exactly. MATCH_PARENT and WRAP_CONTENT are negative
        // constants, so both measure as wrap up to the full inner height.
        footer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        target.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, height - footer.getMeasuredHeight()), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The superclass places the content at full height along with the spinner; the content is
        // then moved into the area above the footer.
        super.onLayout(changed, l, t, r, b);
        View footer = visibleFooter();
        View target = getTarget();
        if (footer == null || target == null) {
            return;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        final int footerHeight = footer.getMeasuredHeight();
        target.layout(left, top, right, bottom - footerHeight);
        footer.layout(left, bottom - footerHeight, right, bottom);
        if (revealFooter) {
            revealFooter = false;
            // The list got shorter: scroll it on so its end stays right above the footer.
            post(new Runnable() {
                @Override
                public void run() {
                    // AbsListView moves its rows through scrollListBy; any other view takes a
                    // plain scrollBy of the footer height.
                    View list = findScrollable();
                    if (list instanceof AbsListView) {
                        ((AbsListView) list).scrollListBy(footerHeight);
                    } else if (list != null) {
                        list.scrollBy(0, footerHeight);
                    }
                }
            });
        }
    }

    /**
     * Pull-down and load-more callbacks. Implement onRefresh / onLoadMore, or the older names
     * onPullDownToRefresh / onPullUpToRefresh, which the first pair call by default.
     */
    public interface OnRefreshListener {

        /**
         * Each default forwards to the older name, whose own default does nothing, so a listener
         * may implement either pair.
         */
        default void onRefresh() {
            onPullDownToRefresh();
        }

        default void onLoadMore() {
            onPullUpToRefresh();
        }

        default void onPullDownToRefresh() {
        }

        default void onPullUpToRefresh() {
        }
    }
}
