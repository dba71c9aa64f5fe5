/*
 * Lays out one selectable chip per service item in a filter grid and tracks which ones the user
 * picked. Selection is kept in two stores: a boolean per position that drives the chip styling,
 * and a JSON array of the chosen item ids that callers read back through getSelectedIds. The flag
 * array is built on the first view-holder creation, sized to the item list at that moment, unless
 * a caller has already supplied one through setSelectedFlags.
 */
package com.garlaren.cnbuyers.adapter.CondiTionAdapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.CondiTionBean;

/**
 * 服务适配器
 */
public class CondiTionItemServiceAdapter extends BaseDelegateAdapter<CondiTionBean.CondiTionBeanData.CondiServiceItem> {


    /**
     * Holds one entry per item position. It stays null until a caller sets it or
     * createItemViewHolder builds it, and onBindItem indexes it directly by position.
     */
    private boolean[] selectedFlags = null;
    /**
     * Holds the ids of selected items in tap order. A tap on a selected chip removes the matching
     * entries again.
     */
    private JSONArray selectedIds = new JSONArray();

    public CondiTionItemServiceAdapter(LayoutHelper c) {
        super(c);
    }

    public boolean[] refresh() {
        return selectedFlags;
    }

    public void setSelectedFlags(boolean[] selectedFlags) {
        this.selectedFlags = selectedFlags;
    }

    public JSONArray getSelectedIds() {
        return selectedIds;
    }

    public void setSelectedIds(JSONArray selectedIds) {
        this.selectedIds = selectedIds;
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        // The array is built only when none was supplied, so flags passed in beforehand survive.
        // Its length is the item count at this point.
        if (selectedFlags == null) {
            selectedFlags = new boolean[getItems().size()];
            for (int i = 1; i < selectedFlags.length; i++) {
                selectedFlags[i] = false;
            }
        }
        return super.createItemViewHolder(viewGroup, viewType);
    }

    @Override
    public int getLayoutId() {
        return R.layout.condition_service_item;
    }

    @Override
    public void onBindItem(ViewHolder holder, final CondiTionBean.CondiTionBeanData.CondiServiceItem item, final int position) {
        final TextView textView = (TextView) holder.getView(R.id.condi_service_tv);

        // The same two style pairs are used here and in the click handler, so a freshly bound chip
        // and a tapped chip look alike.
        if (selectedFlags[position]) {
            textView.setTextColor(context.getResources().getColor(R.color.color_select));
            textView.setBackgroundResource(R.drawable.bg_number_button2);
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.app_title_color));
            textView.setBackgroundResource(R.drawable.condition_gray_r3);
        }
        holder.setText(R.id.condi_service_tv, item.name);
        holder.getView(R.id.condi_service_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The id list and styling change first and the flag flips last, so this check
                    // still sees the state from before the tap.
                    if (!selectedFlags[position]) {
                        selectedIds.add(item.id);
                        textView.setTextColor(context.getResources().getColor(R.color.color_select));
                        textView.setBackgroundResource(R.drawable.bg_number_button2);
                    } else {
                        for (int i = 0; i < selectedIds.size(); i++) {
                            if (selectedIds.get(i).equals(item.id)) {
                                selectedIds.remove(i);
                            }
                        }
                        textView.setTextColor(context.getResources().getColor(R.color.app_title_color));
                        textView.setBackgroundResource(R.drawable.condition_gray_r3);
                    }
                    selectedFlags[position] = !selectedFlags[position];
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
