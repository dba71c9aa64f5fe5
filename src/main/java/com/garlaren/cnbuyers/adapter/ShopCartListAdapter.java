/*
 * Binds cart rows for a vlayout list through BaseDelegateAdapter: it supplies the item_shopcart
 * layout and fills each row in bindItem. Each row reads entry number position of the bound
 * ShopCartBean's cartlist, so a row's adapter position doubles as its index into that cartlist.
 * Quantity, selection and delete clicks change the cartlist in place, notify the optional
 * listeners where set, and then refresh the whole list. Unlike ShopCartAdapter, the selection
 * handlers treat an entry as a shop header when its isFirst is 1, while header visibility still
 * comes from comparing shopIds of neighbouring entries.
 */
package com.garlaren.cnbuyers.adapter;

import android.view.View;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.bean.ShopCartBean;

/**
 * 购物车主页列表界面适配器(使用delegateAdapter继承的)
 */

public class ShopCartListAdapter extends BaseDelegateAdapter<ShopCartBean> {

    /**
     * These stay null until their setters run, and each of them is checked for null before it is
     * called.
     */
    private OnDeleteListener deleteListener;
    private OnCountChangeListener countListener;
    private OnAllSelectedListener allSelectedListener;


    /**
     * The layout helper goes to the base class; this adapter keeps no copy of it.
     */
    public ShopCartListAdapter(com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(layoutHelper);
    }


    @Override
    public int getLayoutId() {
        // Uses the same row layout as ShopCartAdapter, so the view ids in bindItem match that
        // layout.
        return R.layout.item_shopcart;
    }

    @Override
    public void bindItem(ViewHolder holder, ShopCartBean bean, int position) {

        // Always loads holder.defaultPicUrl, a fixed address held by ViewHolder, rather than a
        // picture taken from the entry.
        holder.loadImage(context, R.id.iv_item_shopcart_cloth_pic, holder.defaultPicUrl);
        // The header shows on entry 0 and wherever shopId differs from the previous entry; for
        // shopIds 3, 3, 5 that is entries 0 and 2.
        if (position > 0) {
            if (bean.getCartlist().get(position).getShopId() == bean.getCartlist().get(position - 1).getShopId()) {
                holder.setVisibility2(R.id.ll_shopcart_header, View.GONE);
            } else {
                holder.setVisibility2(R.id.ll_shopcart_header, View.VISIBLE);
            }
        } else {
            holder.setVisibility2(R.id.ll_shopcart_header, View.VISIBLE);
        }

        // ViewHolder.setText shows null values and the text "null" as empty; no "颜色：" or "¥"
        // prefixes are added here.
        holder.setText(R.id.tv_item_shopcart_cloth_color, bean.getCartlist().get(position).getColor());
        holder.setText(R.id.tv_item_shopcart_cloth_size, bean.getCartlist().get(position).getSize());
        holder.setText(R.id.tv_item_shopcart_clothname, bean.getCartlist().get(position).getProductName());
        holder.setText(R.id.tv_item_shopcart_shopname, bean.getCartlist().get(position).getShopName());
        holder.setText(R.id.tv_item_shopcart_cloth_price, bean.getCartlist().get(position).getPrice());
        holder.setText(R.id.et_item_shopcart_cloth_num, bean.getCartlist().get(position).getCount()+"");

        // Is true only if every cartlist entry is selected, and false for an empty list; it is
        // reported again on every bind.
        boolean isAllSelected = false;
        if (allSelectedListener != null) {
            for (int i = 0; i < bean.getCartlist().size(); i++) {
                if (bean.getCartlist().get(i).getIsSelect()) {
                    isAllSelected = true;
                } else {
                    isAllSelected = false;
                    break;
                }
            }
            allSelectedListener.onAllSelected(isAllSelected);
        }

        holder.getView(R.id.iv_item_shopcart_cloth_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity never drops below 1; from 4, the listener gets 3 before the entry
                // is set to 3.
                if (bean.getCartlist().get(position).getCount() > 1) {
                    int amount = bean.getCartlist().get(position).getCount() - 1;
                    if (countListener != null) {
                        countListener.onCountChanged(position, bean.getCartlist().get(position).getId(), amount);
                    }
                    bean.getCartlist().get(position).setCount(amount);
                    notifyDataSetChanged();
                }
            }
        });

        holder.getView(R.id.iv_item_shopcart_cloth_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Has no upper limit; the listener is told the new amount first, then the entry is
                // updated.
                int amount = bean.getCartlist().get(position).getCount() + 1;
                if (countListener != null) {
                    countListener.onCountChanged(position, bean.getCartlist().get(position).getId(), amount);
                }
                bean.getCartlist().get(position).setCount(amount);
                notifyDataSetChanged();
            }
        });

        // The icons are reset on each bind so a reused row does not keep a stale selected image.
        if (bean.getCartlist().get(position).getIsSelect()) {
            holder.setImageDrawable2(R.id.tv_item_shopcart_clothselect, context.getDrawable(R.drawable.shopcart_selected));
        } else {
            holder.setImageDrawable2(R.id.tv_item_shopcart_clothselect, context.getDrawable(R.drawable.shopcart_unselected));
        }
        if (bean.getCartlist().get(position).getIsShopSelect()) {
            holder.setImageDrawable2(R.id.iv_item_shopcart_shopselect, context.getDrawable(R.drawable.shopcart_selected));
        } else {
            holder.setImageDrawable2(R.id.iv_item_shopcart_shopselect, context.getDrawable(R.drawable.shopcart_unselected));
        }

        holder.getView(R.id.iv_item_shopcart_cloth_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeItem(v, bean, position);
            }
        });

        holder.getView(R.id.tv_item_shopcart_clothselect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.getCartlist().get(position).setSelect(!bean.getCartlist().get(position).getIsSelect());
                // Only entries whose isFirst is 1 get their shop flag recomputed. With one such
                // entry for shop 7 and shop 7 entries selected, unselected, that entry's flag
                // becomes false.
                for (int i = 0; i < bean.getCartlist().size(); i++) {
                    //如果是第一条，即店铺的title
                    if (bean.getCartlist().get(i).getIsFirst() == 1) {
                        //如果第一条下面的店铺其中有一条没有选中。则将isShopSelect置为false
                        for (int j = 0; j < bean.getCartlist().size(); j++) {
                            if (bean.getCartlist().get(j).getShopId() == bean.getCartlist().get(i).getShopId() && !bean.getCartlist().get(j).getIsSelect()) {
                                bean.getCartlist().get(i).setShopSelect(false);
                                break;
                            } else {
                                bean.getCartlist().get(i).setShopSelect(true);
                            }
                        }
                    }
                }
                notifyDataSetChanged();
            }
        });
        holder.getView(R.id.iv_item_shopcart_shopselect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an entry whose isFirst is 1 reacts; its toggled shop flag is copied to
                // isSelect of every entry with the same shopId.
                if (bean.getCartlist().get(position).getIsFirst() == 1) {
                    bean.getCartlist().get(position).setShopSelect(!bean.getCartlist().get(position).getIsShopSelect());
                    for (int i = 0; i < bean.getCartlist().size(); i++) {
                        if (bean.getCartlist().get(i).getShopId() == bean.getCartlist().get(position).getShopId()) {
                            bean.getCartlist().get(i).setSelect(bean.getCartlist().get(position).getIsShopSelect());
                        }
                    }
                    notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * The listener gets the entry's id before the entry is removed from the bean's cartlist; the
     * list is refreshed afterwards.
     */
    private void removeItem(View v, ShopCartBean bean, int position) {
        if (deleteListener != null) {
            deleteListener.onDelete(v, position, bean.getCartlist().get(position).getId());
        }
        bean.getCartlist().remove(position);
        notifyDataSetChanged();
    }

    /**
     * Takes the bean at position from getItems() and then that bean's cartlist entry at the same
     * position, so both lists need an element at that index.
     */
    private void removeItem(View v, int position) {
        if (deleteListener != null) {
            deleteListener.onDelete(v, position, getItems().get(position).getCartlist().get(position).getId());
        }
        getItems().get(position).getCartlist().remove(position);
        notifyDataSetChanged();
    }


    public interface OnDeleteListener {
        void onDelete(View v, int position, int categoryId);
    }

    /**
     * 监听购物车数量更改监听器
     */
    public interface OnCountChangeListener {
        /**
         * Receives the entry's getId() value and the new quantity, which is at least 1 when it
         * comes from the minus button.
         */
        void onCountChanged(int position, int categoryId, int amount);
    }

    public interface OnAllSelectedListener {
        void onAllSelected(boolean isAllSelected);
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

}
