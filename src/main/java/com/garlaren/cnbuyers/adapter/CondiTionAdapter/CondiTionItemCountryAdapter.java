/*
 * Lists countries of origin as selectable labels, with a boolean flag per position and a JSON
 * array of chosen country ids shared between the click handlers and the owning screen. The flag
 * array is allocated on the first createItemViewHolder call from the current item count.
 * bindCountryItem wires the click handler first, then applies the colours for the current flag,
 * and finally sets the name. The owner reads results via getSelectedIds and can replace the flags
 * or ids through the setters.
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

public class CondiTionItemCountryAdapter extends BaseDelegateAdapter {
    public CondiTionItemCountryAdapter(LayoutHelper layoutHelper) {
        super(layoutHelper);
    }
    /**
     * Length is fixed at allocation, so positions bound later must fall inside it.
     */
    private boolean selected[] = null;
    private JSONArray selectedIds = new JSONArray();

    public boolean[] refresh() {
        return selected;
    }

    /**
     * A null value here is rebuilt, all false, on the next holder creation.
     */
    public void setSelected(boolean[] selected) {
        this.selected = selected;
    }

    public JSONArray getSelectedIds() {
        return selectedIds;
    }

    /**
     * The click handlers write to whichever array is current here, since they read the field at
     * click time.
     */
    public void setSelectedIds(JSONArray selectedIds) {
        this.selectedIds = selectedIds;
    }

    /**
     * Ensures the flag array exists before the first bind reads it.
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

            bindCountryItem(holder, (CondiTionBean.CondiTionBeanData.CondiCountryItem) item,position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.condition_country_item;
    }

    //原产地列表

    public void bindCountryItem(ViewHolder holder, final CondiTionBean.CondiTionBeanData.CondiCountryItem item, final int position) {
        final TextView textView1 = (TextView) holder.getView(R.id.condi_country_tv);
        // The handler reads selected[position] only when tapped, so installing it before the
        // colours are applied below changes nothing.
        holder.getView(R.id.condi_country_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Example: with selected[2] false, tapping position 2 appends that country's
                    // id and sets selected[2] true; a second tap removes the id and clears the
                    // flag.
                    if(!selected[position]) {
                        selectedIds.add(item.id);
                        textView1.setTextColor(context.getResources().getColor(R.color.color_select));
                        textView1.setBackgroundResource(R.drawable.bg_number_button2);
                    }else {

                        for(int i=0;i<selectedIds.size();i++) {
                            if(selectedIds.get(i).equals(item.id)) {
                                selectedIds.remove(i);
                            }
                        }
                        textView1.setTextColor(context.getResources().getColor(R.color.app_title_color));
                        textView1.setBackgroundResource(R.drawable.condition_gray_r3);
                    }
                    selected[position] = !selected[position];
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        if (selected[position]) {
            textView1.setTextColor(context.getResources().getColor(R.color.color_select));
            textView1.setBackgroundResource(R.drawable.bg_number_button2);
        } else {
            textView1.setTextColor(context.getResources().getColor(R.color.app_title_color));
            textView1.setBackgroundResource(R.drawable.condition_gray_r3);
        }

        holder.setText(R.id.condi_country_tv,item.name);
    }
}
