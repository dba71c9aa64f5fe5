package com.garlaren.cnbuyers.widget.pulltorefresh;

import android.view.View;

/**
 * This simple interface allows PullToRefresh Views to get access to the
 * setEmptyView() method, which is usually protected.
 */
public interface EmptyViewMethodAccessor {

    /**
     * Calls the <code>protected void AdapterView.setEmptyView()</code> method
     * on the AdapterView, with the empty given View.
     * 
     * @param emptyView - View to set as the Empty View to the superclass
     */
    public void setEmptyViewInternal(View emptyView);

    /**
     * Sets the given View as the Empty View.
     * 
     * @param emptyView - View to set as the Empty View
     */
    public void setEmptyView(View emptyView);
}
