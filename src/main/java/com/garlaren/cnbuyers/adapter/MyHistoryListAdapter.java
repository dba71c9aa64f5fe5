/*
 * Binds browsing-history rows with the same layout as the favourites list. The short-title tag is
 * hidden when it is empty; otherwise the row shows title, discount text, price and thumbnail from
 * each HistoryListItem. In select mode a box shows each item's own selected flag. Tapping the box
 * flips the flag, reports it to the OnSelectedChangeListener and redraws all rows. Tapping the row
 * opens GoodsDetailScrollFixActivity with the goods id.
 */
package com.garlaren.cnbuyers.adapter;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.bean.HistoryListItem;
import com.garlaren.cnbuyers.ui.GoodsDetailScrollFixActivity;

/**
 * 历史浏览 商品信息显示
 */

public class MyHistoryListAdapter extends BaseDelegateAdapter<HistoryListItem> {
    public MyHistoryListAdapter(LayoutHelper layoutHelper) {
        super(layoutHelper);
    }

    /**
     * Changing this with setSelectMode takes effect only at the next redraw.
     */
    private boolean selectMode;
    private OnSelectedChangeListener selectListener;

    public boolean isSelectMode() {
        return selectMode;
    }
    public void setSelectMode(boolean mode){
        selectMode=mode;
    }

    @Override
    public void onBindItem(ViewHolder holder, final HistoryListItem item, int position) {

        // getShorttitle() must be non-null here; an empty string hides the tag view rather than
        // showing a blank label.
        if (item.getShorttitle().isEmpty()) {
            holder.setVisibility2(R.id.new_goods, View.GONE);

        } else {
            holder.setVisibility2(R.id.new_goods, View.VISIBLE);
            holder.setText(R.id.new_goods, item.getShorttitle());

        }
        holder.setText(R.id.goods_name_tv, item.getTitle());
        holder.setText(R.id.goods_describe_tv, item.getIsdiscountTitle());
        holder.setText(R.id.goods_price_tv, "￥" + item.getPrice());
        holder.loadImage(context, R.id.goods_img, item.getThumb());

        if (selectMode){
            holder.setVisibility2(R.id.select_box_img, View.VISIBLE);
            if (item.isSelected()){
                holder.setImageResource2(R.id.select_box_img,R.drawable.shopcart_selected);
            }
            else {
                holder.setImageResource2(R.id.select_box_img,R.drawable.shopcart_unselected);
            }
        }
        else {
            holder.setVisibility2(R.id.select_box_img, View.GONE);
        }


        // Both listeners are replaced on every bind, so a recycled row always acts on its current
        // item.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击跳转到商品详情页
                Intent intent = new Intent(context, GoodsDetailScrollFixActivity.class);
                intent.putExtra("goods_id", item.getGoodsid());
                // "type" carries context.toString(), the string form of the host Context.
                intent.putExtra("type", context.toString());
                context.startActivity(intent);
            }
        });

        // The box takes taps only in select mode, because otherwise it is GONE.
        holder.getView(R.id.select_box_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isSelected()){
                    item.setSelected(false);
                }
                else {
                    item.setSelected(true);
                }
                if (selectListener!=null){
                    selectListener.onSelectedChanged(item.isSelected());
                }
                MyHistoryListAdapter.this.notifyDataSetChanged();
            }
        });
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getLayoutId() {
        // Reuses the favourites row layout, so the view ids match those in MyCollectListAdapter.
        return R.layout.my_collect_list_item_layout;
    }

    public interface OnSelectedChangeListener{
        void onSelectedChanged(Boolean selected);
    }
}
