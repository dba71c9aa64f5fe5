/*
 * Wraps a scrolling view between two label views and turns a vertical drag at either end of that
 * view into a refresh request. onInterceptTouchEvent watches each gesture. Once a drag passes the
 * touch slop, mostly vertically, at an end the mode allows, it takes over the gesture and records
 * the direction. onTouchEvent then grows the matching label with the damped pull distance. On
 * release it either starts a refresh or collapses the label. While mRefreshing is set, both touch
 * methods decline every event, so nothing new starts until onRefreshComplete clears the state.
 */
package com.garlaren.cnbuyers.widget.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout around a scrolling view (the refreshable view) that refreshes on a pull: pulled
 * down while the view is at its top (mode PULL_FROM_START or BOTH) or up while it is at its end
 * (PULL_FROM_END or BOTH). A label grows above or below the view while pulling; let go past the
 * threshold and it stays ("正在刷新..." / "正在加载...") and the listener is called, until
 * {@link #onRefreshComplete()}.
 * <p>
 * Views added to this layout (e.g. from XML) go into the refreshable view when it is a ViewGroup.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * DISABLED allows neither end, and both touch methods then ignore every event.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Called for a pull from either end. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Separate calls for a pull down (from the start) and a pull up (from the end). */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Damps the finger's movement: a 150 px drag grows the label by only 75 px.
     */
    private static final float FRICTION = 2.0f;

    private final T mRefreshableView;
    private final TextView mHeader;
    private final TextView mFooter;
    private final int mTouchSlop;
    /**
     * Set to 60 dp in pixels. At density 3 this is 180 px, which with FRICTION means a 360 px drag
     * is needed to refresh.
     */
    private final int mThreshold;
    /**
     * Set only around the constructor's own adds; while true, addView keeps children in this
     * layout.
     */
    private boolean mInternalAdd;

    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    /**
     * Direction of the current pull; it picks the label and the sign used in pullDistance.
     */
    private boolean mFromStart;
    /**
     * Start point of the gesture, recorded on ACTION_DOWN and measured against on every later
     * event.
     */
    private float mInitialX;
    private float mInitialY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        mHeader = label(context);
        mFooter = label(context);
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableView.setId(View.NO_ID);
        mInternalAdd = true;
        // The labels start at height 0, so they are hidden. The refreshable view has height 0 and
        // weight 1, so it takes the remaining space and shrinks as a label grows.
        super.addView(mHeader, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        super.addView(mRefreshableView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooter, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mInternalAdd = false;
    }

    /** Makes the view that scrolls and gets refreshed (attrs are this layout's XML attributes). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public Mode getMode() {
        return mMode;
    }

    public void setMode(Mode mode) {
        // Null is treated as DISABLED.
        mMode = mode == null ? Mode.DISABLED : mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        // The two listener kinds exclude each other: setting one clears the other.
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** Ends the refresh: the label goes away and a new pull can start. */
    public void onRefreshComplete() {
        // Also runs when a pull ends short of the threshold or is cancelled, collapsing both
        // labels.
        mRefreshing = false;
        mBeingDragged = false;
        setLabelHeight(mHeader, 0);
        setLabelHeight(mFooter, 0);
    }

    /** True when the refreshable view is scrolled to its top. */
    protected boolean isReadyForPullStart() {
        // Unable to scroll up (-1) means the view is at its top.
        return !mRefreshableView.canScrollVertically(-1);
    }

    /** True when the refreshable view is scrolled to its end. */
    protected boolean isReadyForPullEnd() {
        return !mRefreshableView.canScrollVertically(1);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The null check covers calls made before the refreshable view is assigned. Later
        // children, for example from XML, go into the refreshable view, and an AdapterView is
        // refused.
        if (mInternalAdd || mRefreshableView == null) {
            super.addView(child, index, params);
        } else if (mRefreshableView instanceof ViewGroup && !(mRefreshableView instanceof AdapterView)) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, nothing is intercepted, so touches reach the refreshable view.
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = ev.getX();
                mInitialY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mInitialY;
                float dx = ev.getX() - mInitialX;
                // Example with a slop of 8 px: dy 20 and dx 5 counts as a vertical drag. It
                // becomes a pull down only at the top, or a pull up only at the end, and the
                // decision stands until the next DOWN, UP or CANCEL.
                if (!mBeingDragged && Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                        mBeingDragged = true;
                        mFromStart = true;
                    } else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                        mBeingDragged = true;
                        mFromStart = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture away from the child, so later events go to
        // onTouchEvent.
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = ev.getX();
                mInitialY = ev.getY();
                // Claims the gesture and records its start; only onInterceptTouchEvent sets the
                // drag state.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mBeingDragged) {
                    int pull = pullDistance(ev.getY());
                    TextView label = mFromStart ? mHeader : mFooter;
                    // The text switches to the release prompt once the damped pull reaches the
                    // threshold.
                    label.setText(mFromStart ? (pull >= mThreshold ? "松开刷新" : "下拉刷新")
                            : (pull >= mThreshold ? "松开加载" : "上拉加载更多"));
                    setLabelHeight(label, pull);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    // Only an UP at or past the threshold starts a refresh; a CANCEL or a short
                    // pull collapses the label.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && pullDistance(ev.getY()) >= mThreshold) {
                        startRefresh(mFromStart);
                    } else {
                        onRefreshComplete();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private int pullDistance(float y) {
        // Example: starting at y 100 and now at 340, a pull from the start gives 120. A finger
        // that moved the other way gives a negative value, clamped to 0.
        float dy = (y - mInitialY) / FRICTION;
        return (int) Math.max(0, mFromStart ? dy : -dy);
    }

    private void startRefresh(boolean fromStart) {
        mRefreshing = true;
        TextView label = fromStart ? mHeader : mFooter;
        label.setText(fromStart ? "正在刷新..." : "正在加载...");
        // The label stays at threshold height until onRefreshComplete. With no listener set, the
        // view stays refreshing until that call.
        setLabelHeight(label, mThreshold);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private static TextView label(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.parseColor("#999999"));
        return label;
    }

    private static void setLabelHeight(TextView label, int height) {
        ViewGroup.LayoutParams lp = label.getLayoutParams();
        // Null params mean the label is not attached yet. Skipping an unchanged height avoids a
        // layout pass on each MOVE that brings no change.
        if (lp != null && lp.height != height) {
            lp.height = height;
            label.setLayoutParams(lp);
        }
    }
}
