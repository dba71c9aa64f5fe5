/*
 * Binds the valid cart entries of one group and handles selection, quantity and navigation for
 * them. Each instance is paired with a price adapter and a shop-name adapter. It also holds
 * items2, a list of group adapters, so a tap in one group can work out selection across all
 * groups. Quantity changes go out through TotalChangeListener and selection changes through
 * SelectChangeListener. setAdapters must run before any tap or removal, since those paths use
 * priceAdapter, shopNameAdapter and items2 without null checks.
 */
package com.garlaren.cnbuyers.adapter.shoppingCarAdapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.ShopCarBean;
import com.garlaren.cnbuyers.ui.GoodsDetailScrollFixActivity;

import java.util.List;

public class ShopCarItemAdapter extends BaseDelegateAdapter {

    private ShopCarPirceAdapter priceAdapter; //价格和数量的adapter
    private ShopNameAdapter shopNameAdapter;//店铺名称的adapter

    @Override
    public void bindView(ViewHolder holder, Object bean, int position) {
        // Any bean that is not a ShopCarBeanValidCartsBean throws ClassCastException here.
        bindItem(holder, (ShopCarBean.ShopCarBeanData.ShopCarBeanValidBean.ShopCarBeanValidCartsBean) bean, position);
    }

    @Override
    public List<ShopCarBean.ShopCarBeanData.ShopCarBeanValidBean.ShopCarBeanValidCartsBean> getItems() {
        return super.getItems();
    }

    @Override
    public void removeItem(Object item) {
        updateItem((ShopCarBean.ShopCarBeanData.ShopCarBeanValidBean.ShopCarBeanValidCartsBean) item);
    }

    private TotalChangeListener totalListener;
    private SelectChangeListener selectListener;
    private List<ShopCarItemAdapter> items2;
    public ShopCarItemAdapter(LayoutHelper layoutHelper) {
        super(layoutHelper);
    }

    public void bindItem(ViewHolder holder, final ShopCarBean.ShopCarBeanData.ShopCarBeanValidBean.ShopCarBeanValidCartsBean cart, final int position) {
        holder.setText(R.id.car_goods_title_tv, cart.goodstitle);
        // optionid "0" hides the option label; a null optionid throws NullPointerException.
        if (cart.optionid.equals("0")) {
            holder.setVisibility2(R.id.car_option_name_tv, View.GONE);
        } else {
            holder.setVisibility2(R.id.car_option_name_tv, View.VISIBLE);
            holder.setText(R.id.car_option_name_tv, cart.optionname);
        }
        holder.setText(R.id.car_goods_price_tv, "¥ " + cart.discountprice);

        holder.setText(R.id.et_item_shopcart_cloth_num, cart.total + "");
        holder.loadImage(context, R.id.car_goods_photo_iv, cart.thumb);
        // Both branches set the icon so a recycled holder does not keep the previous row's state.
        if (cart.isSelect) {
            holder.setImageDrawable2(R.id.tv_item_shopcart_clothselect, context.getResources().getDrawable(R.drawable.shopcart_selected));
        } else {
            holder.setImageDrawable2(R.id.tv_item_shopcart_clothselect,context.getResources().getDrawable(R.drawable.shopcart_unselected));
        }
        holder.getView(R.id.tv_item_shopcart_clothselect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mutates the bean in place, then rebinds the price adapter so it reads the new
                // flag.
                cart.isSelect = !(cart.isSelect);
                priceAdapter.notifyDataSetChanged();
                StringBuffer ids = new StringBuffer();
                ids.append(cart.id + ",");
                if (selectListener != null) {
                    boolean flag3=false;
                    boolean flag2 = false;
                    // flag2 ends true only if every adapter in items2 reports all its rows
                    // selected, and the loop stops at the first one that does not. For example,
                    // groups [all, partly, all] give false after the second. An empty items2
                    // leaves flag2 false.
                    for (int i = 0; i < items2.size(); i++) {
                        if (items2.get(i).refresh()) {
                            cart.isShopSelect = true;
                            flag2 = true;
                        } else {
                            cart.isShopSelect = false;
                            flag2 = false;
                            break;
                        }
                    }
                    // flag3 becomes true when any row in any group is selected; break exits only
                    // the inner loop, but later groups cannot reset the flag.
                    for (int i = 0; i < items2.size(); i++) {
                        for (int j = 0; j < items2.get(i).getItems().size(); j++) {
                            if (items2.get(i).getItems().get(j).isSelect) {
                                flag3=true;
                                break;
                            }
                        }
                    }
                    // Passes whether all rows of all groups are selected, then whether at least
                    // one row is selected.
                    selectListener.onSelectChanged(flag2,flag3);
                }
                notifyDataSetChanged();
            }
        });
        holder.getView(R.id.shop_car_goods_minus_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A decrement is allowed only while total is above goodsminbuy and within
                // goodsminbuy's stock bound goodstotal, and never from 1. For example, total 3,
                // min 1, stock 10 gives 2. The listener hears the new total before the bean is
                // updated.
                if (cart.total > cart.goodsminbuy && cart.total <= cart.goodstotal) {
                    if (cart.total == 1) {
                        return;
                    }
                    int total = cart.total - 1;
                    if (totalListener != null) {
                        totalListener.onTotalChanged(position, cart.id, total);
                    }
                    cart.setTotal(total);
                    notifyDataSetChanged();
                }
            }
        });
        holder.getView(R.id.shop_car_goods_add_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cap is goodstotal when goodsmaxbuy is 0 or above the stock, otherwise
                // goodsmaxbuy. For example, stock 5 and max 3 caps at 3, while stock 5 and max 0
                // caps at 5.
                if (cart.total < (cart.goodsmaxbuy == 0 || cart.goodstotal < cart.goodsmaxbuy ? cart.goodstotal : cart.goodsmaxbuy)) {
                    int total = cart.total + 1;
                    // The bean and views change only when a totalListener is set.
                    if (totalListener != null) {
                        totalListener.onTotalChanged(position, cart.id, total);
                        cart.setTotal(total);
                        notifyDataSetChanged();
                    }
                } else if (cart.total >= cart.goodsmaxbuy || cart.total >= cart.goodstotal) {
                    cart.setTotal(cart.total);
                    Toast.makeText(context, "单品已达上限", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A tap elsewhere on the row opens the detail screen with goodsid, not the cart id.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodsDetailScrollFixActivity.class);
                intent.putExtra("goods_id", cart.goodsid);
                intent.putExtra("type", "shop_car" + ((Activity) context).toString());
                context.startActivity(intent);
            }
        });
        // Giving the price area its own click listener makes it consume taps there, so they do not
        // trigger the row listener.
        holder.getView(R.id.car_goods_price_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    //查看该订单中的单个子订单是否被选中
    public boolean refresh() {
        // Returns true on an empty list, so a group with no rows counts as fully selected.
        for (int i = 0; i < getItems().size(); i++) {
            if (getItems().get(i).isSelect) {
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * items2 is kept by reference, so later changes to that list are seen by the selection loops.
     */
    public void setAdapters(ShopCarPirceAdapter priceAdapter, ShopNameAdapter shopNameAdapter, List<ShopCarItemAdapter> items2) {
        this.priceAdapter = priceAdapter;
        this.shopNameAdapter = shopNameAdapter;
        this.items2=items2;
    }

    public void setTotalListener(TotalChangeListener totalListener) {
        this.totalListener = totalListener;
    }

    public void setSelectListener(SelectChangeListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.shop_car_item;
    }

    public void updateItem(ShopCarBean.ShopCarBeanData.ShopCarBeanValidBean.ShopCarBeanValidCartsBean item){
        // super is called so the cast override of removeItem is not re-entered.
        super.removeItem(item);
        refreshHeaders();
    }

    @Override
    public void removeItemAt(int position) {
        super.removeItemAt(position);
        refreshHeaders();
    }
    /**
     * Only when the last row goes are the group's shop-name and price rows cleared, each one only
     * if it still has rows.
     */
    void refreshHeaders(){
        if (getItemCount()==0){
            if (shopNameAdapter.getItemCount()>0) {
                shopNameAdapter.clearItems();
            }
            if (priceAdapter.getItemCount()>0) {
                priceAdapter.clearItems();
            }
        }
    }

    public interface TotalChangeListener {
        /**
         * adapterPosition is the position captured when the row was bound.
         */
        void onTotalChanged(int adapterPosition, String cartId, int newTotal);
    }

    public interface SelectChangeListener {
        void onSelectChanged(boolean b1,boolean b2);
    }


}
