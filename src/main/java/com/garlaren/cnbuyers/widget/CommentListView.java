package com.garlaren.cnbuyers.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks for the next page when the user scrolls to its last row and stops there. One
 * request at a time: the next one can start after onRefreshComplete.
 */
public class CommentListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onLoadMore();
    }

    private OnRefreshListener mListener;
    private boolean mLoading;
    private boolean mCanLoadMore = true;

    public CommentListView(Context context) {
        super(context);
        super.setOnScrollListener(this);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public CommentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** Ends the current load; canLoadMore false stops further page requests. */
    public void onRefreshComplete(boolean canLoadMore) {
        mLoading = false;
        mCanLoadMore = canLoadMore;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && !mLoading && mCanLoadMore && mListener != null
                && getCount() > 0 && getLastVisiblePosition() >= getCount() - 1) {
            mLoading = true;
            mListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
