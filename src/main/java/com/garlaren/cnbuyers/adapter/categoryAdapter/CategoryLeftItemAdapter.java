/*
 * Renders the left category column as a delegate list in which one row at a time is highlighted,
 * row 0 at the start. The highlight is kept twice: the array s flags each position and
 * selectedPosition holds the current one. A tap on another row flips both array entries, redraws
 * every row, and passes the position to the listener from setOnItemClickListener.
 */
package com.garlaren.cnbuyers.adapter.categoryAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.Arrays;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.OneCategoryBean;

/**
 * 使用delegate的形式填充列表item
 */

public class CategoryLeftItemAdapter extends BaseDelegateAdapter<OneCategoryBean.CategoryLeftTextBean> {
    /**
     * Indexed by item position; true only at the highlighted row.
     */
    private boolean[] s = null;
    private AdapterView.OnItemClickListener l;
    /**
     * Must match the single true entry in s, because a click clears s at this index.
     */
    private int selectedPosition = 0;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public CategoryLeftItemAdapter(LayoutHelper helper) {
        super(helper);
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The array is sized from the item count at first holder creation, with item 0 selected.
        // At least one item is required, and items added later get a flag when they are bound.
        if (s == null) {
            s = new boolean[getItems().size()];
            s[0] = true;
            for (int i = 1; i < s.length; i++) {
                s[i] = false;
            }
        }
        return super.createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindItem(final ViewHolder holder, final OneCategoryBean.CategoryLeftTextBean item, final int position) {
        holder.setText(R.id.text, item.name);
        TextView view = (TextView) holder.getView(R.id.text);
        // When the list has grown, Arrays.copyOf pads the new positions with false, so they bind
        // unselected.
        if (position >= s.length) {
            s = Arrays.copyOf(s, getItems().size());
        }
        if (s[position]) {
            view.setTextColor(context.getResources().getColor(R.color.category_item_select));
            holder.itemView.setBackgroundResource(R.drawable.bg_category_select);
        } else {
            view.setTextColor(context.getResources().getColor(R.color.category_item_select_no));
            holder.itemView.setBackgroundResource(R.drawable.bg_category_no_select);
        }

        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the row that is already selected neither redraws nor calls the listener.
                if (selectedPosition != position) {
                    s[position] = true;
                    s[selectedPosition] = false;
                    selectedPosition = position;
                    // A full redraw is needed so both the old and the new row rebind with their
                    // new colors.
                    notifyDataSetChanged();
                    // The listener must be set before a different row is tapped; only the position
                    // argument carries data, the rest are null or 0.
                    l.onItemClick(null, null, position, 0);
                }
            }
        });
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        l = onItemClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.left_item;
    }
}
