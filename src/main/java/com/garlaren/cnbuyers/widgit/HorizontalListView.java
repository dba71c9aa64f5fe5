/*
 * A horizontally scrolling adapter view that keeps only the children overlapping its width and
 * recycles views that scroll off either edge. Drags, flings and scrollToX only change scrollX or
 * the Scroller and then request layout. onLayout clamps scrollX into [0, maxScrollX], removes
 * off-screen children, adds new ones from the adapter at both ends, and positions them. Attached
 * children cover adapter positions leftIndex + 1 through rightIndex - 1, so a tap on child i maps
 * to position leftIndex + 1 + i. While the Scroller runs, onLayout reposts layout requests to
 * animate, and scroll-state transitions are tracked in scrollState.
 */
package com.garlaren.cnbuyers.widgit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

public class HorizontalListView extends AdapterView<ListAdapter> {
    /**
     * Callback for transitions between idle, touch-scroll and fling; setCurrentScrollState calls
     * it only when the state actually changes.
     */
    public interface OnScrollStateChangedListener {
        enum ScrollState {
            /**
             * The view is not scrolling.
             */
            SCROLL_STATE_IDLE,

            /**
             * The user is scrolling by touch.
             */
            SCROLL_STATE_TOUCH_SCROLL,

            /**
             * The view is scrolling on its own after a fling or a programmatic scroll.
             */
            SCROLL_STATE_FLING,
        }

        public void onScrollStateChanged(ScrollState scrollState);
    }

    public boolean enabled = true;
    /**
     * Drives flings and programmatic scrolls; onLayout reads its current X on each pass while it
     * is running.
     */
    protected Scroller scroller;
    /**
     * scrollX as of the last completed layout; the difference scrollOffset - scrollX is the dx by
     * which each layout pass shifts the children.
     */
    protected int scrollOffset;
    /**
     * Target horizontal scroll position in pixels, where 0 is the first item; drags add to it
     * directly and onLayout clamps it to [0, maxScrollX].
     */
    protected int scrollX;
    protected ListAdapter adapter;
    private GestureDetector gestureDetector;
    private OnItemSelectedListener itemSelectedListener;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    /**
     * Raw screen coordinates of the last ACTION_DOWN seen in onInterceptTouchEvent, used to
     * compare horizontal against vertical travel.
     */
    private int lastTouchX;
    private int lastTouchY;

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
    }

    private ViewPager viewPager;
    /**
     * Adapter position just left of the first attached child; -1 means the first child is item 0.
     */
    private int leftIndex = -1;
    /**
     * Adapter position of the next item to attach on the right, one past the last attached child.
     */
    private int rightIndex = 0;
    /**
     * Upper bound for scrollX. It stays Integer.MAX_VALUE until fillRight measures the last
     * adapter item, so scrolling right is unbounded until then.
     */
    private int maxScrollX = Integer.MAX_VALUE;
    /**
     * Left coordinate of the first child relative to this view; it is zero or negative while that
     * child is partly scrolled off the left.
     */
    private int displayOffset = 0;
    /**
     * Children removed by removeOffscreenViews, handed back to the adapter as convertView. Both
     * ends share this one queue, so a view may be reused for any position.
     */
    private Queue<View> recycledViews = new LinkedList<View>();
    /**
     * Set by the observer's onChanged; the next onLayout rebuilds all children while keeping the
     * scroll position.
     */
    private boolean dataChanged = false;

    public HorizontalListView(Context context) {
        super(context);
        resetState();
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetState();
    }

    /**
     * Returns the window to no items attached, scrolled to 0, and creates a fresh Scroller and
     * GestureDetector, which drops any running fling. It does not detach child views, so resetList
     * and onLayout also call removeAllViewsInLayout.
     */
    private synchronized void resetState() {
        leftIndex = -1;
        rightIndex = 0;
        displayOffset = 0;
        scrollOffset = 0;
        scrollX = 0;
        maxScrollX = Integer.MAX_VALUE;

        scroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);// 请确认不同版本下是否对高度起到何影响
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    /**
     * onChanged defers the rebuild to onLayout through dataChanged so the scroll position
     * survives, while onInvalidated resets everything back to position 0.
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Takes the view's monitor, the same lock onLayout holds while it reads and clears the
            // flag.
            synchronized (HorizontalListView.this) {
                dataChanged = true;
            }
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            resetList();
            invalidate();
            requestLayout();
        }
    };

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregister from the old adapter first so its later changes no longer relayout this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        // With a null adapter the children are cleared and onLayout returns early from then on.
        if (adapter == null) {
            resetList();
            return;
        }
        this.adapter.registerDataSetObserver(dataSetObserver);
        resetList();
    }

    /**
     * Full reset used when the adapter is replaced or invalidated: the scroll goes back to 0 and
     * all children are dropped without being queued in recycledViews.
     */
    private synchronized void resetList() {
        resetState();
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Treats every item as one view-width wide: position 3 in a 400px-wide view targets x = 1200,
     * clamped between 0 and childCount * width, then animated by scrollToX.
     */
    @Override
    public void setSelection(int position) {
        int pos = position * getWidth();
        int max = getChildCount() * getWidth();
        if (pos <= 0) {
            pos = 0;
        }
        if (pos > max) {
            pos = max;
        }
        scrollToX(pos);
    }

    /**
     * addViewInLayout attaches the child without requesting another layout, and the child is
     * measured AT_MOST this view's width and height. Views without params get MATCH_PARENT in both
     * directions. A layoutPos of -1 appends on the right, 0 inserts on the left.
     */
    private void addAndMeasureView(View view, int layoutPos) {
        LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(view, layoutPos, params, true);
        view.measure(MeasureSpec.makeMeasureSpec(getWidth(),
                        MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected synchronized void onLayout(boolean changed, int left, int top,
                                         int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        // A data change detaches every child and resets the indices but puts the old scroll back
        // into scrollX. scrollOffset stays 0, so dx below is -oldCurrentX and the refill lays out
        // items from 0 starting at x = -oldCurrentX.
        if (dataChanged) {
            int oldCurrentX = scrollOffset;
            resetState();
            removeAllViewsInLayout();
            scrollX = oldCurrentX;
            dataChanged = false;
        }
        // While a fling or scrollToX animation runs, its current X replaces scrollX, overriding
        // any drag distance added since.
        if (scroller.computeScrollOffset()) {
            scrollX = scroller.getCurrX();
        }
        // Clamping at either end stops any running animation and reports idle; for example, a
        // fling reaching 1500 with maxScrollX 1200 is pinned to 1200.
        if (scrollX <= 0) {
            scrollX = 0;
            scroller.forceFinished(true);
            setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
        }
        if (scrollX >= maxScrollX) {
            scrollX = maxScrollX;
            scroller.forceFinished(true);
            setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
        }
        // dx is how far children move this pass: scrolling from 100 to 160 gives dx = -60,
        // shifting every child 60px left. Off-screen children are removed first, using their old
        // bounds plus dx, then new ones fill the freed edges, and only then are all children
        // positioned.
        int dx = scrollOffset - scrollX;
        removeOffscreenViews(dx);
        fillViews(dx);
        layoutChildren(dx);
        // Records the scroll now on screen so the next pass computes dx relative to it.
        scrollOffset = scrollX;
        // An unfinished Scroller needs further passes, so a new layout request is posted each time
        // until it finishes; once it has ended, a fling state becomes idle.
        if (!scroller.isFinished()) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        } else if (scrollState == OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING) {
            setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
        }
    }

    /**
     * Edges come from the children's bounds before this pass's shift, and fillRight and fillLeft
     * add dx to test where those edges will be after layoutChildren moves them.
     */
    private void fillViews(int dx) {
        View lastChild = getChildAt(getChildCount() - 1);
        int rightEdge = lastChild != null ? lastChild.getRight() : 0;
        fillRight(rightEdge, dx);
        View firstChild = getChildAt(0);
        int leftEdge = firstChild != null ? firstChild.getLeft() : 0;
        fillLeft(leftEdge, dx);
    }

    private void fillRight(int rightEdge, int dx) {
        // Adds items on the right until the shifted right edge reaches the view's width or the
        // adapter runs out. When the last item is added, maxScrollX becomes content width minus
        // view width: scrollOffset 0, right edge 1300 and width 400 give 900. Content narrower
        // than the view would give a negative bound, which is raised to 0.
        while (rightEdge + dx < getWidth() && rightIndex < adapter.getCount()) {
            View newRightChild = adapter
                    .getView(rightIndex, recycledViews.poll(), this);
            addAndMeasureView(newRightChild, -1);
            rightEdge += newRightChild.getMeasuredWidth();
            if (rightIndex == adapter.getCount() - 1) {
                maxScrollX = scrollOffset + rightEdge - getWidth();
            }
            if (maxScrollX < 0) {
                maxScrollX = 0;
            }
            rightIndex++;
        }
    }

    private void fillLeft(int leftEdge, int dx) {
        // Inserts earlier items at index 0 while the shifted left edge is still inside the view
        // and items remain before leftIndex. displayOffset moves left by each new width so
        // layoutChildren starts the first child further left.
        while (leftEdge + dx > 0 && leftIndex >= 0) {
            View newLeftChild = adapter.getView(leftIndex, recycledViews.poll(),
                    this);
            addAndMeasureView(newLeftChild, 0);
            leftEdge -= newLeftChild.getMeasuredWidth();
            leftIndex--;
            displayOffset -= newLeftChild.getMeasuredWidth();
        }
    }

    /**
     * Detaches children lying wholly outside the view after shifting by dx and queues them for
     * reuse, moving leftIndex or rightIndex so the attached range stays contiguous. Removing a
     * left child adds its width to displayOffset, because the next child becomes first and starts
     * where the removed one ended.
     */
    private void removeOffscreenViews(int dx) {
        View firstChild = getChildAt(0);
        while (firstChild != null && firstChild.getRight() + dx <= 0) {
            displayOffset += firstChild.getMeasuredWidth();
            recycledViews.offer(firstChild);
            removeViewInLayout(firstChild);
            leftIndex++;
            firstChild = getChildAt(0);
        }
        View lastChild = getChildAt(getChildCount() - 1);
        while (lastChild != null && lastChild.getLeft() + dx >= getWidth()) {
            recycledViews.offer(lastChild);
            removeViewInLayout(lastChild);
            rightIndex--;
            lastChild = getChildAt(getChildCount() - 1);
        }
    }

    /**
     * Places children side by side from displayOffset + dx, each at its measured size with its top
     * at 0; displayOffset keeps the added dx for later passes. Each next child starts at the
     * previous left plus that child's width and its right padding.
     */
    private void layoutChildren(int dx) {
        int childCount = getChildCount();
        if (childCount > 0) {
            displayOffset += dx;
            int left = displayOffset;
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(left, 0, left + childWidth,
                        child.getMeasuredHeight());
                left += childWidth + child.getPaddingRight();
            }
        }
    }

    /**
     * Animates from the current scrollX to x using the Scroller's default duration. x need not be
     * in range, because onLayout clamps it and stops the animation at either end.
     */
    public synchronized void scrollToX(int x) {
        scroller.startScroll(scrollX, 0, x - scrollX, 0);
        setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING);
        requestLayout();
    }

    /**
     * Acts only when given true: it walks up the ancestors and asks the nearest ListView,
     * ScrollView or ViewPager to stop intercepting touches.
     */
    private void setParentDisallowIntercept(Boolean disallow) {
        if (disallow) {
            View pvView = this;
            while (pvView.getParent() instanceof View) {
                if (pvView.getParent() instanceof ListView
                        || pvView.getParent() instanceof ScrollView
                        || pvView.getParent() instanceof ViewPager) {
                    pvView.getParent().requestDisallowInterceptTouchEvent(
                            disallow);
                    return;
                }
                pvView = ((View) pvView.getParent());
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Before each event, every ListView, ScrollView or ViewPager ancestor is asked not to
        // intercept, so this list keeps the touch stream even while scrolled to 0.
        View pvView = this;
        while (pvView.getParent() instanceof View) {
            if (pvView.getParent() instanceof ScrollView
                    || pvView.getParent() instanceof ListView
                    || pvView.getParent() instanceof ViewPager) {
                pvView.getParent().requestDisallowInterceptTouchEvent(true);
            }
            pvView = ((View) pvView.getParent());
        }
        if (scrollOffset == 0) {
            setParentDisallowIntercept(false);
        } else {
            setParentDisallowIntercept(true);
        }
        // The event goes both to normal child dispatch and to the gesture detector, and it counts
        // as handled if either one used it.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= gestureDetector.onTouchEvent(ev);
        return handled;
    }

    /**
     * Gives children the event only, skipping the ancestor requests and the gesture detector.
     */
    public boolean superDispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Starts a Scroller fling from scrollX bounded to [0, maxScrollX]. Velocity is negated because
     * a leftward swipe, which has negative velocityX, must increase scrollX; onLayout reads the
     * fling back.
     */
    protected boolean handleFling(MotionEvent e1, MotionEvent e2,
                                  float velocityX, float velocityY) {
        synchronized (HorizontalListView.this) {
            scroller.fling(scrollX, 0, (int) -velocityX, 0, 0, maxScrollX, 0,
                    0);
        }
        setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING);
        requestLayout();
        return true;
    }

    /**
     * A touch stops any fling or scrollToX animation at once; returning true lets the detector go
     * on to report scrolls and flings for this gesture.
     */
    protected boolean handleDown(MotionEvent e) {
        scroller.forceFinished(true);
        setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
        return true;
    }

    private OnScrollStateChangedListener scrollStateListener = null;
    private OnScrollStateChangedListener.ScrollState scrollState = OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE;

    /**
     * Notifies the listener only on an actual change, but always stores the new state, which
     * onLayout checks to end a fling.
     */
    private void setCurrentScrollState(OnScrollStateChangedListener.ScrollState newScrollState) {
        if (scrollState != newScrollState && null != scrollStateListener) {
            scrollStateListener.onScrollStateChanged(newScrollState);
        }
        scrollState = newScrollState;
    }

    /**
     * On down it records the touch point and keeps the parent from intercepting. On each move it
     * compares travel from that point: mostly vertical travel, such as 10px across and 30px down,
     * lets the parent take the gesture, otherwise the parent stays out. The return value comes
     * from the superclass.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                lastTouchX = (int) event.getRawX();
                lastTouchY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int currTouchX = (int) event.getRawX();
                int currTouchY = (int) event.getRawY();
                if (Math.abs(currTouchX - lastTouchX) < Math.abs(currTouchY
                        - lastTouchY)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return HorizontalListView.this.handleDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            return HorizontalListView.this.handleFling(e1, e2, velocityX,
                    velocityY);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            synchronized (HorizontalListView.this) {
                // distanceX is the finger movement since the last callback and is positive when
                // moving left, so adding it to scrollX moves the content with the finger; onLayout
                // applies and clamps it.
                scrollX += (int) distanceX;
                setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL);
            }
            requestLayout();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Finds the child under the press by screen coordinates and reports adapter position
            // leftIndex + 1 + i; a press outside every child does nothing.
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (isTouchInside(e, child)) {
                    if (itemLongClickListener != null) {
                        itemLongClickListener.onItemLongClick(
                                HorizontalListView.this, child,
                                leftIndex + 1 + i,
                                adapter.getItemId(leftIndex + 1 + i));
                    }
                    break;
                }
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Uses the same hit test as a long press, and a confirmed tap is reported both as a
            // click and as a selection of the same position. Returns true even when no child was
            // hit.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (isTouchInside(e, child)) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(HorizontalListView.this,
                                child, leftIndex + 1 + i, adapter
                                        .getItemId(leftIndex + 1 + i));
                    }
                    if (itemSelectedListener != null) {
                        itemSelectedListener.onItemSelected(
                                HorizontalListView.this, child,
                                leftIndex + 1 + i, adapter
                                        .getItemId(leftIndex + 1 + i));
                    }
                    break;
                }
            }
            return true;
        }

        // Both the child's location and the event's raw coordinates are in screen space, so the
        // test holds wherever this view sits in the window.
        private boolean isTouchInside(MotionEvent ev, View child) {
            Rect touchRect = new Rect();
            int[] loc = new int[2];
            child.getLocationOnScreen(loc);
            int childXPos = loc[0];
            int childYPos = loc[1];
            touchRect.set(childXPos, childYPos, childXPos + child.getWidth(),
                    childYPos + child.getHeight());
            return touchRect.contains((int) ev.getRawX(), (int) ev.getRawY());
        }
    };

}
