/*
 * One float, position, is the wheel's scroll state in rows: drags change it directly through
 * setPosition, while flings and snaps run a Scroller in pixels and computeScroll turns the pixels
 * back into rows. setPosition clamps position, rounds it to currentItem and tells the changing
 * listeners about any new index. mode walks IDLE to DRAG past the touch slop, then FLING or
 * JUSTIFY on release, and back to IDLE in finishScrolling. onDraw asks the adapter only for the
 * rows around position and draws them itself, clipped and offset around the centre line, so the
 * adapter's views never join the view tree. Adapter data changes come in through dataObserver and
 * onDataChanged, which clears cached rows and height and clamps the selection.
 */
package com.garlaren.cnbuyers.widget.datepicker;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.garlaren.cnbuyers.widgit.wheelview.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel, the one implementation behind widget.datepicker.WheelView,
 * widgit.wheelview.WheelView and mine.addressUtils.WheelView. It shows visibleItems rows of a
 * WheelViewAdapter centred on the selected row, scrolls by drag and fling and always settles on
 * the row nearest the centre line. Changing listeners hear every change of the selected index
 * (also while dragging), scrolling listeners the start and end of a touch scroll, clicking
 * listeners a tap on a row (with none, a tap scrolls to the tapped row).
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int SHADOW_COLOR_TOP = 0xEEFFFFFF;
    private static final int SHADOW_COLOR_BOTTOM = 0x00FFFFFF;

    private WheelViewAdapter viewAdapter;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    /**
     * Always a valid row index while the adapter has rows, and 0 when it has none.
     */
    private int currentItem;
    /** Scroll position in rows; currentItem is this value rounded. */
    private float position;
    /**
     * 0 means not measured yet; getItemHeight fills it from the first row and onDataChanged resets
     * it.
     */
    private int itemHeight;
    /**
     * Read only by onDraw, for the inset of the selection lines.
     */
    private int shadowGravity;

    /**
     * Listeners live in lists, so the same one added twice is called twice.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    /** Unattached parent the adapter inflates rows against; rows are drawn by this view. */
    private FrameLayout rowParent;
    /**
     * One recycled view per drawing slot, handed back to the adapter as its convertView on the
     * next frame.
     */
    private final List<View> rowViews = new ArrayList<>();
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    /**
     * Distance the finger must move before a touch counts as a drag rather than a tap.
     */
    private int touchSlop;
    private int minFlingVelocity;
    /**
     * downY is where the touch began, for the slop test; lastY is the last drag point, for the
     * step each move adds.
     */
    private float downY;
    private float lastY;
    /**
     * IDLE: no motion; DRAG: following the finger; FLING: scroller coasting after release;
     * JUSTIFY: scroller snapping onto a whole row.
     */
    private static final int IDLE = 0, DRAG = 1, FLING = 2, JUSTIFY = 3;
    private int mode = IDLE;
    /**
     * True from the first drag until finishScrolling, so onScrollingStarted and
     * onScrollingFinished always come in pairs.
     */
    private boolean scrolling;
    private Paint linePaint;
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;

    /**
     * Both callbacks rebuild the same way, since the wheel keeps no per-row state besides the
     * recycled views.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onInvalidated() {
            onDataChanged();
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        rowParent = new FrameLayout(context);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{SHADOW_COLOR_TOP, SHADOW_COLOR_BOTTOM});
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{SHADOW_COLOR_TOP, SHADOW_COLOR_BOTTOM});
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    /**
     * Shows the rows of viewAdapter. The selected index is kept, clamped to the new row count
     * (without notifying the changing listeners).
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            // The old adapter is dropped so its later data changes no longer rebuild this wheel.
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        onDataChanged();
    }

    private void onDataChanged() {
        // Recycled rows and the measured height may belong to the old data, so both are dropped.
        rowViews.clear();
        itemHeight = 0;
        // Stops any running fling or snap, which could otherwise carry position to rows that no
        // longer exist.
        scroller.forceFinished(true);
        int count = getItemsCount();
        // Example: currentItem 8 and the new data has 5 rows: it becomes 4; with no rows it
        // becomes 0.
        currentItem = count == 0 ? 0 : Math.max(0, Math.min(currentItem, count - 1));
        position = currentItem;
        // Keeps the adapter's selected index in step after the clamp.
        markCurrent();
        requestLayout();
        invalidate();
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Selects the row at index (clamped to the rows there are). Animated, the wheel scrolls there
     * and reports each row it passes; otherwise it jumps and reports the change once.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, count - 1));
        scroller.forceFinished(true);
        // Until a row has been measured there is no pixel scale for the scroller, so it jumps
        // instead.
        if (animated && itemHeight > 0 && index != currentItem) {
            // Example: position 2, row height 40, index 5: scrolls from 80 by 120 px over 400 ms;
            // computeScroll moves position and each row crossed fires the changing listeners.
            int from = Math.round(position * itemHeight);
            mode = JUSTIFY;
            // This path does not call startScrolling, so scrolling listeners hear nothing of a
            // programmatic scroll.
            scroller.startScroll(0, from, 0, index * itemHeight - from, 400);
            postInvalidateOnAnimation();
        } else {
            setPosition(index);
        }
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        // At least one row is always visible.
        visibleItems = Math.max(1, count);
        requestLayout();
    }

    /**
     * 0 draws the selection lines across the whole width; 1 keeps them to the centre half, for a
     * wheel that stands alone in its dialog.
     */
    public void setShadowGravity(int gravity) {
        shadowGravity = gravity;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void removeClickingListener(OnWheelClickedListener listener) {
        clickingListeners.remove(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        // Iterates over a copy, so a listener may add or remove listeners from inside its callback
        // without breaking the loop.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private void setPosition(float newPosition) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Example: 10 rows, a drag to -0.3 stops at 0 and one to 9.6 stops at 9.
        position = Math.max(0, Math.min(newPosition, count - 1));
        // Math.round sends halves up, so 2.5 selects row 3 and 2.49 stays on row 2; the listeners
        // fire each time a drag passes a half.
        int index = Math.round(position);
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            markCurrent();
            notifyChangingListeners(old, index);
        }
        invalidate();
    }

    private void markCurrent() {
        // Only AbstractWheelTextAdapter can be told the selected index; other adapters are left
        // alone.
        if (viewAdapter instanceof AbstractWheelTextAdapter) {
            ((AbstractWheelTextAdapter) viewAdapter).setCurrentIndex(currentItem);
        }
    }

    private View rowView(int index, int slot) {
        while (rowViews.size() <= slot) {
            rowViews.add(null);
        }
        // The adapter may return the given old view refilled, or a new one; either way the slot
        // keeps what it returned.
        View view = viewAdapter.getItem(index, rowViews.get(slot), rowParent);
        rowViews.set(slot, view);
        return view;
    }

    private void measureRow(View row, int width) {
        ViewGroup.LayoutParams lp = row.getLayoutParams();
        // A row with a fixed positive height in its layout params gets exactly that height,
        // otherwise it may be as tall as it likes.
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        row.measure(widthSpec, heightSpec);
    }

    private int getItemHeight(int width) {
        if (itemHeight > 0) {
            return itemHeight;
        }
        int height = 0;
        if (getItemsCount() > 0) {
            // Only row 0 is measured, so every row is drawn at that row's height.
            View row = viewAdapter.getItem(0, null, rowParent);
            if (row != null) {
                measureRow(row, width);
                height = row.getMeasuredHeight();
            }
        }
        if (height <= 0) {
            // The 40dp fallback is not cached, so measuring is tried again on the next call, e.g.
            // once rows exist.
            return (int) (40 * getResources().getDisplayMetrics().density);
        }
        itemHeight = height;
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Under UNSPECIFIED the wheel asks for 100dp of width.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (100 * getResources().getDisplayMetrics().density)
                : MeasureSpec.getSize(widthMeasureSpec);
        // Example: rows 40 px high and 5 visible ask for 200 px plus padding.
        int wanted = getItemHeight(width) * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int rowHeight = getItemHeight(width);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        int count = getItemsCount();
        if (count > 0) {
            // Draws one extra row beyond each edge so partial rows show while scrolling, e.g. 5
            // visible, position 3.4: half 3, rows 0 to 7 clamped to the row count.
            int half = visibleItems / 2 + 1;
            int first = Math.max(0, (int) Math.floor(position) - half);
            int last = Math.min(count - 1, (int) Math.ceil(position) + half);
            for (int i = first; i <= last; i++) {
                // The slot index is relative to the first drawn row, so slots keep being reused as
                // the wheel scrolls.
                View row = rowView(i, i - first);
                if (row == null) {
                    continue;
                }
                measureRow(row, width);
                // Each row is laid out at the origin and moved into place by translating the
                // canvas.
                row.layout(0, 0, width, rowHeight);
                // Puts the row whose index equals position on the centre line, e.g. centre 100,
                // row height 40, position 3.4: row 3 starts at 100 - 16 - 20 = 64.
                float top = centerY + (i - position) * rowHeight - rowHeight / 2f;
                canvas.save();
                canvas.translate(getPaddingLeft(), top);
                // The clip keeps a row taller than rowHeight from drawing over its neighbours.
                canvas.clipRect(0, 0, width, rowHeight);
                row.draw(canvas);
                canvas.restore();
            }
        }
        // The shadows cover the space above and below the selected row.
        int shadowHeight = (int) (centerY - rowHeight / 2f);
        if (shadowHeight > 0) {
            topShadow.setBounds(0, 0, getWidth(), shadowHeight);
            topShadow.draw(canvas);
            bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
            bottomShadow.draw(canvas);
        }
        // Example: width 400 with gravity 1 draws the lines from x 100 to 300.
        float inset = shadowGravity == 1 ? getWidth() / 4f : 0;
        canvas.drawLine(inset, centerY - rowHeight / 2f, getWidth() - inset, centerY - rowHeight / 2f, linePaint);
        canvas.drawLine(inset, centerY + rowHeight / 2f, getWidth() - inset, centerY + rowHeight / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no rows or when disabled, the event goes to View's default handling.
        if (!isEnabled() || getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        int rowHeight = getItemHeight(getWidth());
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                mode = IDLE;
                downY = lastY = y;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the gesture once the wheel has the
                    // touch.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only after the slop is passed does the gesture count as a drag, which also
                // starts the scrolling listeners.
                if (mode != DRAG && Math.abs(y - downY) > touchSlop) {
                    mode = DRAG;
                    startScrolling();
                }
                if (mode == DRAG) {
                    // Moving the finger down lowers position, e.g. 20 px at row height 40 moves
                    // back half a row.
                    setPosition(position - (y - lastY) / rowHeight);
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mode == DRAG) {
                    // 1000 gives the velocity in pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        mode = FLING;
                        // The fling runs in pixel units, negated because a downward flick goes to
                        // earlier rows, and is bounded by the first and last row, e.g. 10 rows of
                        // 40 px: 0 to 360.
                        scroller.fling(0, Math.round(position * rowHeight), 0, (int) -velocity,
                                0, 0, 0, (getItemsCount() - 1) * rowHeight);
                        postInvalidateOnAnimation();
                    } else {
                        justify();
                    }
                } else {
                    float centerY = getHeight() / 2f;
                    // Rows are measured from the view's vertical middle, e.g. height 200, row 40,
                    // position 2, tap at y 150: 2 + 50 / 40 = 3.25, row 3.
                    int tapped = Math.round(position + (y - centerY) / rowHeight);
                    if (tapped >= 0 && tapped < getItemsCount()) {
                        if (clickingListeners.isEmpty()) {
                            // With no clicking listeners the wheel scrolls to the tapped row
                            // itself; when the row is already selected, mode stays IDLE and the
                            // snap below runs.
                            setCurrentItem(tapped, true);
                        } else {
                            for (OnWheelClickedListener listener : new ArrayList<>(clickingListeners)) {
                                listener.onItemClicked(this, tapped);
                            }
                        }
                    }
                    // setCurrentItem has already started a snap when it switched mode to JUSTIFY;
                    // otherwise position is snapped here.
                    if (mode == IDLE) {
                        justify();
                    }
                    // Lets a View.OnClickListener set on the wheel run as well.
                    performClick();
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag or tap still ends on a whole row.
                if (mode == DRAG || mode == IDLE) {
                    justify();
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
        // Returns true so the wheel keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /** Scrolls to the nearest whole row; the scroll ends there. */
    private void justify() {
        int rowHeight = getItemHeight(getWidth());
        int from = Math.round(position * rowHeight);
        // Example: position 3.4, row 40: from 136 to 120, a 16 px scroll up over 200 ms.
        int to = Math.round(position) * rowHeight;
        mode = JUSTIFY;
        if (from == to) {
            // Already on a whole row, so scrolling ends at once without an animation.
            finishScrolling();
            return;
        }
        scroller.startScroll(0, from, 0, to - from, 200);
        postInvalidateOnAnimation();
    }

    private void finishScrolling() {
        mode = IDLE;
        // Rounding here removes any fraction the scroller left, so position ends on a whole row.
        setPosition(Math.round(position));
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
    }

    @Override
    public void computeScroll() {
        // View calls computeScroll while drawing; only the two scroller modes have anything to
        // advance.
        if (mode != FLING && mode != JUSTIFY) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            // Converts scroller pixels back to rows; setPosition clamps and reports each row
            // crossed.
            setPosition(scroller.getCurrY() / (float) getItemHeight(getWidth()));
        }
        if (!scroller.isFinished()) {
            postInvalidateOnAnimation();
        } else if (mode == FLING) {
            // A fling can stop between rows, so it is followed by a snap.
            justify();
        } else {
            finishScrolling();
        }
    }
}
