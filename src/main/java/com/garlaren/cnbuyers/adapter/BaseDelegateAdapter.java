/*
 * Base adapter for vlayout lists that holds a list of models and shows one row per model, each
 * inflated from the subclass's getLayoutId() under one fixed view type. RecyclerView calls
 * onCreateViewHolder, which goes to createItemViewHolder; that call also captures the parent's
 * Context for the bind code to use. onBindViewHolder calls bindItem(holder, position), which looks
 * up the model by position. Every list mutator first makes sure the list exists where needed, then
 * ends with refresh(), which redraws the whole adapter.
 */
package com.garlaren.cnbuyers.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础Adapter
 */

public abstract class BaseDelegateAdapter<T> extends DelegateAdapter.Adapter {

    /**
     * Stored and returned only: this class never calls it, and subclasses fetch it through
     * getOnItemClickListener.
     */
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Null until the first createItemViewHolder call sets it from the parent. Bind code can rely
     * on it because a row is always created before it is bound.
     */
    public Context context;
    /**
     * May be null, which getItemCount treats as zero rows; setItems stores the caller's list
     * itself rather than a copy.
     */
    protected List<T> items;

    /**
     * Fills one row. model is items.get(position). Subclasses override one of onBindItem,
     * bindData, bindView or bindItem; each default hands on to the next.
     */
    public void onBindItem(ViewHolder holder, T model, int position) { bindData(holder, model, position); }

    public void bindData(ViewHolder holder, T model, int position) { bindView(holder, model, position); }

    public void bindView(ViewHolder holder, T model, int position) { bindItem(holder, model, position); }

    public void bindItem(ViewHolder holder, T model, int position) { }

    /**
     * getItemViewType always returns this value. createItemViewHolder inflates a row only for this
     * type and returns null for any other.
     */
    private int viewType = 1;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder only ever produces this package's
        // ViewHolder.
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


    /**
     * A null helper is allowed; onCreateLayoutHelper then supplies a LinearLayoutHelper.
     */
    public BaseDelegateAdapter(LayoutHelper layoutHelper) {
        this.layoutHelper = layoutHelper;
    }

    private LayoutHelper layoutHelper;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // With no helper given, each call builds a new LinearLayoutHelper.
        return layoutHelper == null ? new LinearLayoutHelper() : layoutHelper;
    }

    public abstract int getLayoutId();

    /**
     * position must be a valid index into items; the model found there goes to onBindItem.
     */
    public void bindItem(ViewHolder holder, int position) {
        onBindItem(holder, items.get(position), position);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        if (viewType == this.viewType) {
            // attachToRoot is false because RecyclerView adds the row view to the parent itself.
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false));
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public void addItem(T model) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(model);
        refresh();
    }

    /**
     * models must not be null, since addAll reads it.
     */
    public void addItems(List<T> models) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.addAll(models);
        refresh();
    }

    /**
     * The models are copied into this adapter's own list. Passing getItems() itself ends with an
     * empty list, because clear() runs before addAll.
     */
    public void replaceItems(List<T> models) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        items.addAll(models);
        refresh();
    }

    public void setItem(T item) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        items.add(item);
        refresh();
    }

    /** Same as setItem(T): the adapter shows this one item. */
    public void setData(T item) { setItem(item); }

    /** Same as setItems(List): the adapter shows these items. */
    public void setData(List<T> items) { setItems(items); }

    public void setItem(List<T> items) { setItems(items); }

    /**
     * Removes only the first element equal to model; if none matches the list is unchanged but the
     * adapter still redraws.
     */
    public void removeItem(T model) {
        if (items == null) {
            return;
        }
        items.remove(model);
        refresh();
    }

    /**
     * The int overload removes by index and shifts later items down by one; the index must be in
     * range.
     */
    public void removeItemAt(int position) {
        if (items == null) {
            return;
        }
        items.remove(position);
        refresh();
    }

    /**
     * Adopts the given list, so later adds and removes change the caller's list too; null shows
     * zero rows.
     */
    public void setItems(List<T> items) {
        this.items = items;
        refresh();
    }

    public void appendItems(List<T> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.addAll(items);
        refresh();
    }


    /**
     * Leaves an empty, non-null list behind.
     */
    public void clearItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        refresh();
    }

    /**
     * Live list: changing it directly skips refresh, so the screen is not redrawn.
     */
    public List<T> getItems() {
        return items;
    }

    public T getItemAt(int position) {
        return items.get(position);
    }

    private void refresh() {
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return itemClickListener;
    }
}
