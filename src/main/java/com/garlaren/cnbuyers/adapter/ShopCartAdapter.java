/*
 * Renders each cart entry as one RecyclerView row and shows a shop header only on the first row of
 * each run of entries with the same shopId, so one shop's entries must sit next to each other in
 * the list. The row buttons change the quantity, toggle item or shop selection, or delete an
 * entry. Each of them changes the shared list in place and then calls notifyDataSetChanged, so
 * every row rebinds from the new state. Optional listeners hear of quantity changes and deletions
 * before the list changes. On every bind, the all-selected listener is told whether every entry is
 * selected.
 */
package com.garlaren.cnbuyers.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.bean.ShopCartBean;

import java.util.List;

/**
 * 购物车主页列表界面适配器
 */

public class ShopCartAdapter extends RecyclerView.Adapter {

    /**
     * Holds the caller's list by reference, not a copy, so edits made here and edits made by the
     * caller are seen by both sides.
     */
    private List<ShopCartBean.CartlistBean> cartItems;
    private Context context;
    /**
     * When non-null, getItemCount reports one row more than there are cart entries.
     */
    private View footerView;
    private OnItemClickListener itemClickListener;
    /**
     * These listeners stay null until their setters are called; the delete, count and all-selected
     * callbacks are skipped while null.
     */
    private OnDeleteListener deleteListener;
    private OnCountChangeListener countListener;
    private OnAllSelectedListener allSelectedListener;

    public ShopCartAdapter(Context context, List<ShopCartBean.CartlistBean> list) {
        this.context = context;
        this.cartItems = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }
    /**
     * Ignores viewType, so every row uses the same item_shopcart layout; attachToRoot is false
     * because RecyclerView attaches the row itself.
     */
    public CartItemHolder inflateHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_shopcart, parent, false);
        CartItemHolder holder = new CartItemHolder(v);
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns a CartItemHolder.
        bindHolder((CartItemHolder) holder, position);
    }

    public void bindHolder(final CartItemHolder holder, final int position) {

        Glide.with(context).load(cartItems.get(position).getDefaultPic()).into(holder.picIcon);
        // The header is visible on row 0 and on any row whose shopId differs from the row above;
        // for shopIds 3, 3, 5 the headers show on rows 0 and 2.
        if (position > 0) {
            if (cartItems.get(position).getShopId() == cartItems.get(position - 1).getShopId()) {
                holder.shopHeaderLayout.setVisibility(View.GONE);
            } else {
                holder.shopHeaderLayout.setVisibility(View.VISIBLE);
            }
        } else {
            holder.shopHeaderLayout.setVisibility(View.VISIBLE);
        }
        //对控件进行赋值
        holder.colorText.setText("颜色：" + cartItems.get(position).getColor());
        holder.sizeText.setText("尺寸：" + cartItems.get(position).getSize());
        holder.productNameText.setText(cartItems.get(position).getProductName());
        holder.shopNameText.setText(cartItems.get(position).getShopName());
        holder.priceText.setText("¥" + cartItems.get(position).getPrice());
        holder.countText.setText(cartItems.get(position).getCount() + "");
        // Stops at the first unselected entry; for selections true, false, true the result is
        // false, and an empty list leaves it false. It runs on each bind, so the listener is
        // called once per bound row.
        boolean isAllSelected = false;
        if (allSelectedListener != null) {
            for (int i = 0; i < cartItems.size(); i++) {
                if (cartItems.get(i).getIsSelect()) {
                    isAllSelected = true;
                } else {
                    isAllSelected = false;
                    break;
                }
            }
            allSelectedListener.onAllSelected(isAllSelected);
        }

        holder.minusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the quantity at 1 or more: at a count of 1 the click does nothing; at a
                // count of 3 the listener gets 2, then the entry is set to 2.
                if (cartItems.get(position).getCount() > 1) {
                    int amount = cartItems.get(position).getCount() - 1;
                    if (countListener != null) {
                        countListener.onCountChanged(position, cartItems.get(position).getId(), amount);
                    }
                    cartItems.get(position).setCount(amount);
                    notifyDataSetChanged();
                }
            }
        });
        holder.addIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Has no upper limit: a count of 2 becomes 3, and the listener receives the new
                // amount before the entry is updated.
                int amount = cartItems.get(position).getCount() + 1;
                if (countListener != null) {
                    countListener.onCountChanged(position, cartItems.get(position).getId(), amount);
                }
                cartItems.get(position).setCount(amount);
                notifyDataSetChanged();
            }
        });

        // Both icons are set on every bind because holders are reused and would otherwise keep the
        // previous row's image.
        if (cartItems.get(position).getIsSelect()) {
            holder.clothSelectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.shopcart_selected));
        } else {
            holder.clothSelectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.shopcart_unselected));
        }
        if (cartItems.get(position).getIsShopSelect()) {
            holder.shopSelectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.shopcart_selected));
        } else {
            holder.shopSelectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.shopcart_unselected));
        }

        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was bound; the full refresh after a
                // removal rebinds the remaining rows with their new positions.
                removeItem(v, position);
            }
        });
        holder.clothSelectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cartItems.get(position).setSelect(!cartItems.get(position).getIsSelect());
                // Recompute the shop flag on each header row (first row of each shop). It is false if any
                // item with the same shopId is unselected, otherwise true. For shop 3 with items
                // selected, unselected, the header flag becomes false.
                for (int i = 0; i < cartItems.size(); i++) {
                    //如果是第一条，即店铺的title
                    if (i == 0 || cartItems.get(i).getShopId() != cartItems.get(i - 1).getShopId()) {
                        //如果第一条下面的店铺其中有一条没有选中。则将isShopSelect置为false
                        for (int j = 0; j < cartItems.size(); j++) {
                            // The else branch also writes true while passing entries of other
                            // shops, but the first unselected entry of this shop sets false and
                            // ends the scan. Flags on rows that are not headers are left
                            // unchanged.
                            if (cartItems.get(j).getShopId() == cartItems.get(i).getShopId() && !cartItems.get(j).getIsSelect()) {
                                cartItems.get(i).setShopSelect(false);
                                break;
                            } else {
                                cartItems.get(i).setShopSelect(true);
                            }
                        }
                    }
                }
                notifyDataSetChanged();
            }
        });
        holder.shopSelectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a header row reacts. Its new shop flag is copied to isSelect of every entry
                // of that shop, itself included; selecting the header of shop 5 selects all shop 5
                // entries.
                if (position == 0 || cartItems.get(position).getShopId() != cartItems.get(position - 1).getShopId()) {
                    cartItems.get(position).setShopSelect(!cartItems.get(position).getIsShopSelect());
                    for (int i = 0; i < cartItems.size(); i++) {
                        if (cartItems.get(i).getShopId() == cartItems.get(position).getShopId()) {
                            cartItems.get(i).setSelect(cartItems.get(position).getIsShopSelect());
                        }
                    }
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The listener receives the position and the entry's id while the entry still exists; only
     * then is it removed and the whole list redrawn.
     */
    private void removeItem(View v, int position) {
        if (deleteListener != null) {
            deleteListener.onDelete(v, position, cartItems.get(position).getId());
        }
        cartItems.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero entries.
        int itemCount = cartItems == null ? 0 : cartItems.size();
        return footerView == null ? itemCount : itemCount + 1;
    }

    public View getFooterView() {
        return footerView;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnDeleteListener {
        /**
         * The third argument is the entry's getId() value.
         */
        void onDelete(View v, int position, int categoryId);
    }

    /**
     * 监听购物车数量更改监听器
     */
    public interface OnCountChangeListener {
        void onCountChanged(int position, int categoryId, int amount);
    }

    public interface OnAllSelectedListener {
        void onAllSelected(boolean isAllSelected);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setCountListener(OnCountChangeListener countListener) {
        this.countListener = countListener;
    }

    public void setAllSelectedListener(OnAllSelectedListener allSelectedListener) {
        this.allSelectedListener = allSelectedListener;
    }

    /**
     * Finds every child view once, in the constructor, so binding a row does no view lookups.
     */
    class CartItemHolder extends RecyclerView.ViewHolder {

        private LinearLayout shopHeaderLayout;//店铺标题栏
        private ImageView shopSelectIcon;//选中店铺图标
        private TextView shopNameText;//店铺名称
        private TextView productNameText;//商品名称
        private TextView priceText;//商品价格
        private TextView countText;//商品数量
        private ImageView minusIcon;//数量减一
        private ImageView addIcon;//数量加一
        private TextView colorText;//颜色
        private TextView sizeText;//尺寸
        private ImageView picIcon;//商品图片
        private ImageView clothSelectIcon;//选择选中图标
        private ImageView deleteIcon;//删除按钮

        public CartItemHolder(View v) {
            super(v);

            shopHeaderLayout = v.findViewById(R.id.ll_shopcart_header);
            shopSelectIcon = v.findViewById(R.id.iv_item_shopcart_shopselect);
            shopNameText = v.findViewById(R.id.tv_item_shopcart_shopname);
            productNameText = v.findViewById(R.id.tv_item_shopcart_clothname);
            priceText = v.findViewById(R.id.tv_item_shopcart_cloth_price);
            countText = v.findViewById(R.id.et_item_shopcart_cloth_num);
            colorText = v.findViewById(R.id.tv_item_shopcart_cloth_color);
            sizeText = v.findViewById(R.id.tv_item_shopcart_cloth_size);
            clothSelectIcon = v.findViewById(R.id.tv_item_shopcart_clothselect);
            minusIcon = v.findViewById(R.id.iv_item_shopcart_cloth_minus);
            addIcon = v.findViewById(R.id.iv_item_shopcart_cloth_add);
            picIcon = v.findViewById(R.id.iv_item_shopcart_cloth_pic);
            deleteIcon = v.findViewById(R.id.iv_item_shopcart_cloth_delete);

        }
    }
}
