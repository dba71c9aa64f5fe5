/*
 * Binds favourite-goods rows: short title, title, discount text, price and thumbnail from each
 * CollectListItem, plus a select box shown only in select mode. Tapping the box flips that item's
 * own selected flag, reports the new value to the OnSelectedChangeListener and redraws every row.
 * Tapping the row opens GoodsDetailScrollFixActivity for the item's goods id. The selection lives
 * on the items, so it survives rebinds and list refreshes.
 */
package com.garlaren.cnbuyers.adapter;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.bean.CollectListItem;
import com.garlaren.cnbuyers.ui.GoodsDetailScrollFixActivity;

/**
 * 收藏列表商品加载
 */

public class MyCollectListAdapter extends BaseDelegateAdapter<CollectListItem> {

    /**
     * setSelectMode does not redraw; the box only shows or hides after the next
     * notifyDataSetChanged.
     */
    private boolean selectMode;
    private OnSelectedChangeListener selectListener;

    public MyCollectListAdapter(LayoutHelper layoutHelper) {
        super(layoutHelper);
    }

    public boolean isSelectMode() {
        return selectMode;
    }
    public void setSelectMode(boolean mode){
        selectMode=mode;
    }

    @Override
    public void onBindItem(ViewHolder holder, final CollectListItem item, int position) {


        holder.setText(R.id.new_goods, item.getShorttitle());
        holder.setText(R.id.goods_name_tv, item.getTitle());
        holder.setText(R.id.goods_describe_tv, item.getIsdiscountTitle());
        // The price is shown as the ￥ sign followed by getPrice() concatenated as text.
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

        // The listener is attached in every mode, but while the box is GONE it cannot receive
        // taps.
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
                // A full redraw, so the box image matches the flipped flag.
                MyCollectListAdapter.this.notifyDataSetChanged();
            }
        });

        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mview) {
                //点击跳转到商品详情页
                Intent intent = new Intent(context, GoodsDetailScrollFixActivity.class);
                intent.putExtra("goods_id", item.getGoodsid());
                // The "type" extra carries context.toString(), the string form of the host
                // Context.
                intent.putExtra("type", context.toString());
                context.startActivity(intent);
            }
        });
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_collect_list_item_layout;
    }

    public interface OnSelectedChangeListener{
        /**
         * Gets the item's new selected flag after each box tap.
         */
        void onSelectedChanged(Boolean selected);
    }
}
