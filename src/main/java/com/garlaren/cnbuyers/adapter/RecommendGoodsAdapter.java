/*
 * Fills a list of recommended goods with the image, title and discount price of each entry,
 * reusing rows through a tag-held holder. A tap on any row opens the goods detail screen for that
 * entry's id. The list comes from the constructor or setGoodsList and must not be null, since
 * getCount reads its size.
 */
package com.garlaren.cnbuyers.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.bean.RecommendBean;
import com.garlaren.cnbuyers.ui.GoodsDetailScrollFixActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐商品适配器
 */
public class RecommendGoodsAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<RecommendBean.RecommendBeanData> goodsList;

    /**
     * Stores the given list itself; later changes to it appear once the adapter is told to
     * refresh.
     */
    public RecommendGoodsAdapter(Context context, List<RecommendBean.RecommendBeanData> items) {
        this.context = context;
        this.goodsList = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list without notifying; call notifyDataSetChanged so the view picks up the new
     * entries.
     */
    public void setGoodsList(ArrayList<RecommendBean.RecommendBeanData> items) {
        this.goodsList = items;
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RecommendViewHolder holder;
        if (convertView == null) {
            holder = new RecommendViewHolder();
            // Inflated without a parent; the holder is created once per new row and found again
            // through the tag.
            convertView = inflater.inflate(R.layout.two_category_fragment_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.category_goods_image);
            holder.shortTitle = (TextView) convertView.findViewById(R.id.category_goods_short_title_tv);
            holder.activityText = (TextView) convertView.findViewById(R.id.category_goods_ac_tv);
            holder.nameText = (TextView) convertView.findViewById(R.id.category_goods_name_tv);
            holder.priceText = (TextView) convertView.findViewById(R.id.category_goods_price_tv);
            convertView.setTag(holder);
        } else {
            holder = (RecommendViewHolder) convertView.getTag();
        }
        Glide.with(context).load(goodsList.get(position).thumb).into(holder.image);
        // Prefixing with an empty string turns the discount value into text before it is shown.
        holder.priceText.setText(""+goodsList.get(position).discounts);
        holder.nameText.setText(goodsList.get(position).title);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The goods list is read at tap time, so the id comes from whatever list is
                // current when the row is tapped.
                Intent intent = new Intent(context, GoodsDetailScrollFixActivity.class);
                intent.putExtra("goods_id",goodsList.get(position).id);
                // The context must be an Activity for this cast; its toString() text is sent as
                // the type extra.
                intent.putExtra("type", ((Activity) context).toString());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class RecommendViewHolder {
        TextView shortTitle;//短标题
        TextView activityText;//活动文字
        TextView nameText;
        TextView priceText;
        ImageView image;
    }
}
