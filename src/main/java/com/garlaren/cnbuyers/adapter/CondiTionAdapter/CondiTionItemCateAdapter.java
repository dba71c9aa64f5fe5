/*
 * Renders category filter entries as toggle labels, tracking which positions are on in a boolean
 * array and which category ids are chosen in a JSON array. createItemViewHolder sizes the array to
 * the current item count the first time a holder is made. Each bind paints the label from its flag
 * and installs a click handler that updates the flag, the id list and the label colours together.
 * The owner collects the result from getSelectedIds and may reset state through the two setters.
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

public class CondiTionItemCateAdapter extends BaseDelegateAdapter {
    public CondiTionItemCateAdapter(LayoutHelper layoutHelper) {
        super(layoutHelper);
    }
    /**
     * One flag per adapter position, false until the label is tapped.
     */
    private boolean selected[] = null;
    /**
     * Holds the ids in tap order; an id is added on selecting and removed on deselecting.
     */
    private JSONArray selectedIds = new JSONArray();

    /**
     * Exposes the same array instance the click handlers write to.
     */
    public boolean[] refresh() {
        return selected;
    }

    public void setSelected(boolean[] selected) {
        this.selected = selected;
    }

    public JSONArray getSelectedIds() {
        return selectedIds;
    }

    public void setSelectedIds(JSONArray selectedIds) {
        this.selectedIds = selectedIds;
    }

    /**
     * Runs before the first bind, so the lazy allocation here ensures selected is non-null when
     * bindCateItem indexes it.
     */
    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if(selected == null){
            selected = new boolean[getItems().size()];
            for(int i=1;i< selected.length;i++){
                selected[i] = false;
            }
        }
        return super.createItemViewHolder(parent, viewType);
    }
    @Override
    public void bindData(ViewHolder holder, Object item, int position) {
        // The raw item is cast to the category bean, so only that type may be put in this
        // adapter's list.
        bindCateItem(holder, (CondiTionBean.CondiTionBeanData.CondiCateItem) item,position);

    }

    @Override
    public int getLayoutId() {
        return R.layout.condition_cate_item;
    }

    //分类列表

    public void bindCateItem(ViewHolder holder, final CondiTionBean.CondiTionBeanData.CondiCateItem item, final int position) {
        final TextView textView = (TextView) holder.getView(R.id.condi_cate_tv);
        // Repainting on every bind keeps recycled views from carrying over the look of the
        // position they last showed.
        if(selected[position]){
            textView.setTextColor(context.getResources().getColor(R.color.color_select));
            textView.setBackgroundResource(R.drawable.bg_number_button2);
        }else{
            textView.setTextColor(context.getResources().getColor(R.color.app_title_color));
            textView.setBackgroundResource(R.drawable.condition_gray_r3);
        }
        holder.setText(R.id.condi_cate_tv,item.name);
        holder.getView(R.id.condi_cate_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(!selected[position]) {
                        selectedIds.add(item.id);
                        textView.setTextColor(context.getResources().getColor(R.color.color_select));
                        textView.setBackgroundResource(R.drawable.bg_number_button2);
                    }else {
                        // Scans the whole list and removes entries equal to this category's id.
                        for(int i=0;i<selectedIds.size();i++) {
                            if(selectedIds.get(i).equals(item.id)) {
                                selectedIds.remove(i);
                            }
                        }
                        textView.setTextColor(context.getResources().getColor(R.color.app_title_color));
                        textView.setBackgroundResource(R.drawable.condition_gray_r3);
                    }
                    selected[position] = !selected[position];
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }
}
