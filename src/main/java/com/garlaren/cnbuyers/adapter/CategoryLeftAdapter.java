/*
 * Vlayout adapter that shows nothing. getItemCount reports zero, so the framework has no rows to
 * create or bind, and onCreateLayoutHelper supplies no layout helper.
 */
package com.garlaren.cnbuyers.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

public class CategoryLeftAdapter extends DelegateAdapter.Adapter {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return null;
    }
    public void bindItem(ViewHolder holder, int position) {

    }
    /**
     * Returns no holder, so any row this adapter did create would have no view.
     */
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }
    @Override
    public int getItemCount() {
        return 0;
    }
}
