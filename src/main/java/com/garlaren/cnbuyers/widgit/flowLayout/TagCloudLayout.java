/*
 * Fills a flow layout with one child per adapter row. setAdapter moves a data-set observer from
 * the old adapter to the new one and builds the tags, and every later change or invalidation
 * rebuilds them from scratch. Each tag gets a click handler that reports its position to the item
 * click listener, which is read at click time. The nested TextTagAdapter is the base of the text
 * tag adapters: each row is a single-line TextView with a rounded outline in the colors its
 * subclass passes.
 */
package com.garlaren.cnbuyers.widgit.flowLayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garlaren.cnbuyers.widget.FlowLayout;

import java.util.List;

/**
 * A FlowLayout whose tags come from an adapter: one child per adapter row, rebuilt on every
 * notifyDataSetChanged. A tap on a tag reports its position to the item click listener.
 */
public class TagCloudLayout extends FlowLayout {

    private BaseAdapter adapter;
    private OnItemClickListener itemClickListener;
    /**
     * Both callbacks rebuild, so an invalidated adapter is handled like a changed one.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindTags();
        }

        @Override
        public void onInvalidated() {
            bindTags();
        }
    };

    public TagCloudLayout(Context context) {
        super(context);
    }

    public TagCloudLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseAdapter adapter) {
        // Unregistering the previous adapter stops its changes from rebuilding this layout.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        bindTags();
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void bindTags() {
        // All old tags are removed first; with a null adapter the layout stays empty.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // No view is passed for reuse, so each rebuild creates fresh tag views.
            View tag = adapter.getView(i, null, this);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after binding still receives
                    // clicks.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
            addView(tag);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Adapter of text tags: each row is a rounded, outlined TextView showing getText(item).
     */
    public abstract static class TextTagAdapter<T> extends BaseAdapter {

        protected final Context context;
        protected final List<T> items;
        private final int textColor;
        private final int borderColor;

        protected TextTagAdapter(Context context, List<T> items, int textColor, int borderColor) {
            this.context = context;
            this.items = items;
            this.textColor = textColor;
            this.borderColor = borderColor;
        }

        protected abstract CharSequence getText(T item);

        @Override
        public int getCount() {
            // A null list counts as empty, so the layout shows no tags.
            return items == null ? 0 : items.size();
        }

        @Override
        public T getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a passed TextView or creates a new one; TagCloudLayout always passes null.
            TextView tag = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            float density = context.getResources().getDisplayMetrics().density;
            tag.setText(getText(getItem(position)));
            tag.setTextColor(textColor);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tag.setGravity(Gravity.CENTER);
            tag.setSingleLine(true);
            tag.setPadding((int) (10 * density), (int) (4 * density), (int) (10 * density), (int) (4 * density));
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(12 * density);
            // The stroke is at least 1 px: density 0.75 truncates to 0, so 1 is used; at density 2
            // it is 2 px.
            background.setStroke(Math.max(1, (int) density), borderColor);
            // A transparent fill leaves only the outline visible.
            background.setColor(0x00000000);
            tag.setBackground(background);
            return tag;
        }
    }
}
