/*
 * Adds two ways back to the first row of a RecyclerView: one animated, one instant.
 */
package com.garlaren.cnbuyers.widgit;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The RecyclerView page of a VerticalSlide. goTop scrolls smoothly back to the first row,
 * scrollToTop jumps there.
 */
public class VerticalRecyclerView extends RecyclerView {

    public VerticalRecyclerView(Context context) {
        super(context);
    }

    public VerticalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void goTop() {
        // The animated scroll runs only with a layout manager and at least one row, so for an
        // empty list it does nothing.
        if (getLayoutManager() != null && getAdapter() != null && getAdapter().getItemCount() > 0) {
            smoothScrollToPosition(0);
        }
    }

    public void scrollToTop() {
        // The jump needs only a layout manager.
        if (getLayoutManager() != null) {
            scrollToPosition(0);
        }
    }
}
