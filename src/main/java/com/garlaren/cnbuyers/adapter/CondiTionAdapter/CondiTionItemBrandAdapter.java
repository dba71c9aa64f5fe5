/*
 * Shows brand filter items as tappable labels, keeping an on/off flag per position and a JSON
 * array of the chosen brand ids. The flag array is created lazily when the first view holder is
 * built, sized to the item count at that moment. bindBrandItem then paints each label from its
 * flag and attaches the tap handler that flips it. Callers read the chosen ids through
 * getSelectedIds and can swap or clear state with setSelected and setSelectedIds, so the two stay
 * in step only if they are replaced together.
 */
package com.garlaren.cnbuyers.adapter.CondiTionAdapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.CondiTionBean;

public class CondiTionItemBrandAdapter extends BaseDelegateAdapter {
    public CondiTionItemBrandAdapter(LayoutHelper layoutHelper) {
        super(layoutHelper);
    }

    /**
     * Indexed by adapter position; each bound position must be below the length fixed when the
     * array was allocated.
     */
    private boolean selected[] = null;
    private JSONArray selectedIds = new JSONArray();
    private JSONObject unusedIds = new JSONObject();

    /**
     * Returns the live flag array, not a copy, so changes made by the caller show on the next
     * bind.
     */
    public boolean[] refresh() {
        return selected;
    }

    /**
     * Passing null makes the next createItemViewHolder call allocate a fresh array in which every
     * flag is false.
     */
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
     * Allocates the flag array before any holder exists so bindBrandItem can index it; a new Java
     * boolean array already holds false in every slot.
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

            bindBrandItem(holder, (CondiTionBean.CondiTionBeanData.CondiBrandItem) item,position);
    }


    @Override
    public int getLayoutId() {
        return R.layout.condition_brand_item;
    }

    //品牌列表

    public void bindBrandItem(ViewHolder holder, final CondiTionBean.CondiTionBeanData.CondiBrandItem item, final int position) {
        final TextView textView = (TextView) holder.getView(R.id.condi_brand_tv);
        // Colours come from the flag rather than from the view, since a recycled view may still
        // show another brand's state.
        if(selected[position]){
            textView.setTextColor(context.getResources().getColor(R.color.color_select));
            textView.setBackgroundResource(R.drawable.bg_number_button2);
        }else{
            textView.setTextColor(context.getResources().getColor(R.color.app_title_color));
            textView.setBackgroundResource(R.drawable.condition_gray_r3);
        }
        holder.setText(R.id.condi_brand_tv,item.name);
        holder.getView(R.id.condi_brand_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Example: tapping an unselected brand whose id is 7 appends 7 to
                        // selectedIds and sets the flag true; tapping it again drops entries equal
                        // to 7 and sets it false. The view is recoloured in place without a
                        // rebind.
                        if(!selected[position]) {
                            selectedIds.add(item.id);
                            textView.setTextColor(context.getResources().getColor(R.color.color_select));
                            textView.setBackgroundResource(R.drawable.bg_number_button2);
                        }else {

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
