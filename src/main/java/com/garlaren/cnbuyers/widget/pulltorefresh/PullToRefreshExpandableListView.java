/*
 * Supplies PullToRefreshBase with an ExpandableListView as its refreshable child; callers reach
 * that list through getRefreshableView() to set adapters and listeners.
 */
package com.garlaren.cnbuyers.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * Pull-to-refresh around an ExpandableListView (reach it with getRefreshableView()).
 */
public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        // Passing attrs on lets list attributes set on this widget in XML also configure the inner
        // list.
        return new ExpandableListView(context, attrs);
    }
}
