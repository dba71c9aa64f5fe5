/*
 * Lists the values of one goods spec attribute and tracks at most one selection among them.
 * createItemViewHolder lazily sizes a flag array from the item count. bindSpecItem colours each
 * row from its flag. A row tap updates the flags and the selected id and title, redraws, then
 * passes the position to the item-click listener. getSelectedId, refresh and getSelectedTitle
 * return the current choice.
 */
package com.garlaren.cnbuyers.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.bean.GoodsSpecBean;

public class GoodsSpecPopListAdapter extends BaseDelegateAdapter{

    /**
     * Index of the entry last turned on. It starts at 0, so choosing another entry first clears
     * flag 0.
     */
    private int lastSelectedPosition;
    public String selectedId;
    /**
     * One flag per item, created on the first createItemViewHolder call, so getItems() must
     * already be non-null by then. Java zero-fills the array, so every entry starts unselected.
     */
    private boolean[] selectedStates = null;
    private String selectedTitle;

    @Override
    public void onBindItem(ViewHolder holder, Object model, int position) {
        // Raw-typed base, so each model must be a GoodsSpecItemsBean or the cast throws.
        bindSpecItem(holder, (GoodsSpecBean.GoodsSpecDataBean.GoodsSpecListBean.GoodsSpecItemsBean) model, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public GoodsSpecPopListAdapter(LayoutHelper layoutHelper) {
        super(layoutHelper);
        lastSelectedPosition = 0;
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (selectedStates == null) {
            selectedStates = new boolean[getItems().size()];
            for (int i = 1; i < selectedStates.length; i++) {
                selectedStates[i] = false;
            }
        }
        return super.createItemViewHolder(parent, viewType);
    }

    public void bindSpecItem(ViewHolder holder, final GoodsSpecBean.GoodsSpecDataBean.GoodsSpecListBean.GoodsSpecItemsBean item, final int position) {
        TextView tv = (TextView) holder.getView(R.id.goods_spec_item_tv);

        // title must be non-null; trim drops surrounding spaces for display only.
        tv.setText(item.title.trim());

        if (selectedStates[position]){
            //选中
            tv.setTextColor(context.getResources().getColor(R.color.color_select));

            tv.setBackgroundResource(R.drawable.bg_number_button2);
        }else {
            //未选中
            tv.setTextColor(context.getResources().getColor(R.color.color_no_select));

            tv.setBackgroundResource(R.drawable.bg_number_button);
        }


        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no item-click listener set, a tap changes nothing, not even the highlight.
                if (getOnItemClickListener() != null) {
                    selectedId = item.id;
                    selectedTitle = item.title;
                    // Example: with lastSelectedPosition 0, tapping row 2 sets flag 2, clears flag
                    // 0 and moves the last position to 2. Tapping row 2 again flips flag 2 off.
                    if (lastSelectedPosition == position) {
                        selectedStates[position] = !selectedStates[position];
                        // 取消选中时清空所选规格
                        if (!selectedStates[position]) {
                            selectedId = null;
                            selectedTitle = "";
                        }
                    } else {
                        selectedStates[position] = true;
                        selectedStates[lastSelectedPosition] = false;
                        lastSelectedPosition = position;
                    }
                    notifyDataSetChanged();
                    // Parent and view are passed as null and id as 0; only the position carries
                    // information.
                    getOnItemClickListener().onItemClick(null, null, position, 0);
                }
            }
        });
    }

    public String getSelectedId() {
        return selectedId;
    }

    /** The id of the selected entry (null when none), as the spec popups read it. */
    public String refresh() {
        return selectedId;
    }

    public String getSelectedTitle() {
        return selectedTitle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.goods_spec_pop_item;
    }
}
