/*
 * Backs the order review list, one row per purchased item with its photo, name, unit price and
 * quantity, plus a star rating, a comment box and a photo slot. getView reuses rows through a
 * tag-held holder and writes the rating and comment text straight into the item at that position.
 * The list passed to setCommentItems therefore doubles as the collected review data. Taps on the
 * photo slot go to the registered listener with the row position, and the expand controls show
 * only when the order has more than one item.
 */
package com.garlaren.cnbuyers.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.bean.OrderGoodsListItem;
import com.garlaren.cnbuyers.widgit.OrderCommentStarLevelView;

import java.util.ArrayList;

/**
 * 评价适配器
 */
public class OrderCommentAdapter extends BaseAdapter {

    /**
     * Used for inflating rows and for Glide loads.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty so getCount works before any items are set.
     */
    private ArrayList<OrderGoodsListItem> items;

    private OnCommentClickListener clickListener;

    public OrderCommentAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<OrderGoodsListItem>();
    }

    /**
     * Keeps the caller's list itself, so edits made by rows land in it; call notifyDataSetChanged
     * afterwards to redraw.
     */
    public void setCommentItems(ArrayList<OrderGoodsListItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        if (convertView == null) {
            holder = new CommentViewHolder();
            // Inflated without a parent, so the row is not attached here.
            convertView = inflater.inflate(R.layout.order_comment_list_item_layout, null);
            holder.starLevelView = (OrderCommentStarLevelView) convertView.findViewById(R.id.star_level_view);
            holder.goodsImage = (ImageView) convertView.findViewById(R.id.goods_img);
            holder.commentOpenButton = (ImageView) convertView.findViewById(R.id.comment_open_btn);
            holder.addGoodsImage = (ImageView) convertView.findViewById(R.id.add_goods_img);
            // Saves the layout's initial placeholder so a recycled row without a photo can be
            // reset to it.
            holder.addGoodsDefault = holder.addGoodsImage.getDrawable();
            holder.goodsName = (TextView) convertView.findViewById(R.id.goods_name_tv);
            holder.goodsPrice = (TextView) convertView.findViewById(R.id.goods_price_tv);
            holder.goodsNum = (TextView) convertView.findViewById(R.id.goods_num_tv);
            holder.commentOpenText = (TextView) convertView.findViewById(R.id.comment_open_tv);
            holder.commentEdit = (EditText) convertView.findViewById(R.id.list_comment_edittext);
            holder.commentModule = (LinearLayout) convertView.findViewById(R.id.comment_module_ly);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        OrderGoodsListItem commentItem = items.get(position);
        holder.goodsName.setText(commentItem.getTitle());
        Glide.with(context).load(commentItem.getThumb()).into(holder.goodsImage);
        // Shows the unit price as price divided by quantity; for example, a price of 30 and a
        // total of 3 give ￥10.
        holder.goodsPrice.setText("￥"+commentItem.getPrice()/commentItem.getTotal()+"");
        holder.goodsNum.setText("x"+commentItem.getTotal()+"");

        // 判断是否有照片
        if (commentItem.getImgsUrl() != null && commentItem.getImgsUrl().length > 0) {
            // Only the first image is previewed.
            Glide.with(context).load(commentItem.getImgsUrl()[0]).into(holder.addGoodsImage);
        } else {
            // Clearing cancels any pending load for the recycled view, so a late result cannot
            // overwrite the placeholder set next.
            Glide.with(context).clear(holder.addGoodsImage);
            holder.addGoodsImage.setImageDrawable(holder.addGoodsDefault);
        }
        // 判断商品组是否能够展开
        if (items.size() > 1) {
            // The check uses the size of the whole list, so every row shows or hides these
            // controls together.
            holder.commentModule.setVisibility(View.VISIBLE);
            holder.commentOpenText.setVisibility(View.VISIBLE);
            holder.commentOpenButton.setVisibility(View.VISIBLE);
        }else {
            holder.commentModule.setVisibility(View.GONE);
            holder.commentOpenText.setVisibility(View.GONE);
            holder.commentOpenButton.setVisibility(View.GONE);
        }
        holder.addGoodsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Reports the position so the owner can pick a photo for that item.
                    clickListener.onCommentClick(position);
                }
            }
        });
        holder.commentOpenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        holder.starLevelView.setOnStarLevelChangeListener(new OrderCommentStarLevelView.OnStarLevelChangeListener() {
            @Override
            public void onStarLevelChange(int level) {
                // Writes the level into the item at this row's position, which the row carries
                // until its next bind.
                items.get(position).setLevel(level);
            }
        });

        // A reused EditText still holds the watcher of the row it showed before; removing it stops
        // typing here from writing into that row's item.
        if (holder.commentWatcher != null) {
            holder.commentEdit.removeTextChangedListener(holder.commentWatcher);
        }
        holder.commentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is skipped, so clearing the box keeps the last non-empty comment
                // stored on the item.
                if (!s.toString().isEmpty()){
                    items.get(position).setCommentContent(s.toString());
                }
            }
        };
        holder.commentEdit.addTextChangedListener(holder.commentWatcher);

        return convertView;
    }

    public void setOnCommentClickListener(OnCommentClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnCommentClickListener {
        void onCommentClick(int position);
    }

    class CommentViewHolder {
        OrderCommentStarLevelView starLevelView;
        ImageView goodsImage;
        ImageView commentOpenButton;//评论展开按钮
        ImageView addGoodsImage;//添加照片
        TextView goodsName;
        TextView goodsPrice;
        TextView goodsNum;
        TextView commentOpenText;
        EditText commentEdit;
        LinearLayout commentModule;//评论模块
        Drawable addGoodsDefault;
        /**
         * Kept so the next bind of this view can detach it.
         */
        TextWatcher commentWatcher;
    }
}
