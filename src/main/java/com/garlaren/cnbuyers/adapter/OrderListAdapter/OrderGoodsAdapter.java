/*
 * Feeds a plain ListView with one row per goods item of an order, showing image, name, unit price,
 * quantity and option name. Rows reuse their views through a GoodsItemHolder kept as the view's
 * tag. Whether a row opens the goods detail screen depends on the hosting activity and on the
 * item's group price. The context must be an Activity because getView casts it.
 */
package com.garlaren.cnbuyers.adapter.OrderListAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.bean.OrderGoodsListItem;
import com.garlaren.cnbuyers.ui.GoodsDetailScrollFixActivity;
import com.garlaren.cnbuyers.utils.StringUtils;

import java.util.ArrayList;

public class OrderGoodsAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<OrderGoodsListItem> goods;

    public OrderGoodsAdapter(Context context, ArrayList<OrderGoodsListItem> goods) {
        this.goods = goods;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list without notifying, so the caller has to call notifyDataSetChanged for the
     * rows to refresh.
     */
    public void setGoods(ArrayList<OrderGoodsListItem> goods) {
        this.goods = goods;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GoodsItemHolder holder;
        // A new row inflates the layout once and caches its child views in a holder kept as the
        // view's tag. A recycled row reads that holder back.
        if (convertView == null) {
            holder = new GoodsItemHolder();
            // Inflating without a parent means the root's layout attributes from the XML are not
            // applied.
            convertView = inflater.inflate(R.layout.order_goods_list_item_layout, null);
            holder.goodsImage = (ImageView) convertView.findViewById(R.id.goods_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.goods_name_tv);
            holder.priceText = (TextView) convertView.findViewById(R.id.goods_price_tv);
            holder.numText = (TextView) convertView.findViewById(R.id.goods_num_tv);
            holder.optionText = (TextView) convertView.findViewById(R.id.goods_optionname);
            convertView.setTag(holder);
        } else {
            holder = (GoodsItemHolder) convertView.getTag();
        }

        holder.nameText.setText(goods.get(position).getTitle());
        Glide.with(context).load(goods.get(position).getThumb()).into(holder.goodsImage);
        // 商品单价 = 商品总价 ÷ 商品数量
        holder.priceText.setText("￥" + goods.get(position).getPrice() / goods.get(position).getTotal());
        holder.numText.setText("x" + goods.get(position).getTotal() + "");
        // The option text is reset to empty when missing, so a recycled row does not show another
        // item's option.
        if (!StringUtils.isEmpty(goods.get(position).getOptionname())) {
            holder.optionText.setText(goods.get(position).getOptionname());
        } else {
            holder.optionText.setText("");
        }
        // Rows are clickable only when the host activity's toString, which by default is its class
        // name and hash, lacks "Group" and the item has no group price. Otherwise the listener is
        // cleared and clicking is disabled, since a recycled view could still carry a listener
        // from an earlier row.
        if (!((Activity) context).toString().contains("Group") && TextUtils.isEmpty(goods.get(position).groupsprice)) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // 跳到商品详情界面
                    Intent intent = new Intent(context, GoodsDetailScrollFixActivity.class);
                    // The goods id is sent as a string, and the host activity's toString is passed
                    // as the type extra.
                    intent.putExtra("goods_id", goods.get(position).getGoodsid() + "");
                    intent.putExtra("type", ((Activity) context).toString());
                    context.startActivity(intent);
                }
            });
        } else {
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        }

        return convertView;
    }

    class GoodsItemHolder {
        ImageView goodsImage;
        TextView nameText;
        TextView priceText;
        TextView numText;
        TextView optionText;
    }

}
