/*
 * Renders the footer of one warehouse group in the shopping cart, reading the selection flags of
 * that group's item adapter to show a select icon, a total price and a selected count, starting
 * checkout with the selected items, and toggling the whole group's selection. setItemAdapters must
 * run before binding because bindView reads itemAdapter, and setSelectionListener must run before
 * the select icon is tapped because the click handler calls the listener without a null check. The
 * select click writes flags into the shared cart beans, recomputes selection across every group
 * adapter and calls notifyDataSetChanged so the footer rebinds with fresh totals.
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
import com.garlaren.cnbuyers.bean.FirmOrderBean;
import com.garlaren.cnbuyers.bean.ShopCarBean;
import com.garlaren.cnbuyers.ui.FirmOrderActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ShopCarPirceAdapter extends BaseDelegateAdapter<ShopCarBean.ShopCarBeanData.ShopCarBeanValidBean> {
    private SelectionListener listener;

    /**
     * Item adapters of every warehouse group, scanned after a group toggle to derive the page-wide
     * selection state.
     */
    private List<ShopCarItemAdapter> itemAdapters;
    /**
     * Set to 1 when some group's refresh() returns false and to 2 when all return true; keeps its
     * last value when itemAdapters is empty.
     */
    private int selectState;

    public ShopCarPirceAdapter(LayoutHelper layoutHelper) {
        super(layoutHelper);
    }

    @Override
    public int getLayoutId() {
        return R.layout.shop_car_price;
    }

    /**
     * Reused across binds and clicks: bindView gives it a new orderItem list and the checkout
     * click clears and refills it, so it holds only the latest selection when sent.
     */
    private FirmOrderBean orderBean = new FirmOrderBean();
    private FirmOrderBean.FirmOrderBeanItem itemTemplate = new FirmOrderBean.FirmOrderBeanItem();
    /**
     * Item adapter of this footer's own group; its items drive the icon, the totals and the
     * checkout list.
     */
    private ShopCarItemAdapter itemAdapter;

    public void setItemAdapters(ShopCarItemAdapter adapter, List<ShopCarItemAdapter> itemAdapters) {
        this.itemAdapters = itemAdapters;
        this.itemAdapter = adapter;
    }

    public void setSelectionListener(SelectionListener l) {
        this.listener = l;
    }

    @Override
    public void bindView(ViewHolder holder, final ShopCarBean.ShopCarBeanData.ShopCarBeanValidBean bean, final int position) {
        orderBean.orderItem = new ArrayList<>();
        List<FirmOrderBean.FirmOrderBeanItem> items = new ArrayList<>();
        // The icon and the isShopSelect flag of the carts entry at position follow refresh() of
        // this group's adapter, so they are recomputed on each bind.
        if (itemAdapter.refresh()) {
            holder.setImageDrawable2(R.id.shop_car_selected, context.getResources().getDrawable(R.drawable.shopcart_selected));
            bean.carts.get(position).isShopSelect = true;
        } else {
            holder.setImageDrawable2(R.id.shop_car_selected, context.getResources().getDrawable(R.drawable.shopcart_unselected));
            bean.carts.get(position).isShopSelect = false;
        }
        // Example: selected items with total 2 at discountprice 9.50 and total 1 at 3.00 give
        // 19.00 + 3.00 = 22.00 and a count of 3; unselected items add nothing, and with none
        // selected the footer shows ¥0 and 去结算(0).
        BigDecimal totalPrice = new BigDecimal("0");//总价
        int total = 0;
        for (int i = 0; i < itemAdapter.getItems().size(); i++) {
            if (itemAdapter.getItems().get(i).isSelect) {
                total += itemAdapter.getItems().get(i).total;
                BigDecimal b = new BigDecimal(itemAdapter.getItems().get(i).total);
                BigDecimal b1 = itemAdapter.getItems().get(i).discountprice;
                totalPrice = totalPrice.add(b.multiply(b1));

            }
        }
        holder.setText(R.id.shop_car_total_price_tv, "¥" + totalPrice.toString());//设置底部总价
        holder.setText(R.id.shop_car_submit_tv, "去结算(" + total + ")");
        holder.getView(R.id.shop_car_submit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderBean.orderItem.clear();
                // Collects the ids of selected items joined by commas, e.g. ids 5 and 8 become
                // "5,8"; the first id goes in without a leading comma.
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < itemAdapter.getItems().size(); i++) {
                    if (itemAdapter.getItems().get(i).isSelect) {
                        FirmOrderBean.FirmOrderBeanItem item = new FirmOrderBean.FirmOrderBeanItem();
                        item.total = itemAdapter.getItems().get(i).total;
                        item.thumb = itemAdapter.getItems().get(i).thumb;
                        item.discountprice = itemAdapter.getItems().get(i).discountprice;
                        item.goodstitle = itemAdapter.getItems().get(i).goodstitle;
                        item.optionname = itemAdapter.getItems().get(i).optionname;
                        orderBean.orderItem.add(item);
                        // The warehouse name is always taken from the group's first item, whether
                        // or not that item is selected.
                        orderBean.warehousename = itemAdapter.getItems().get(0).warehousename;
                        if (buffer.toString().isEmpty()) {
                            buffer.append(itemAdapter.getItems().get(i).id);
                        } else {
                            buffer.append("," + itemAdapter.getItems().get(i).id);
                        }
                        orderBean.cartids = buffer.toString();
                    }
                }

                // Checkout starts only when at least one item is selected; otherwise a short toast
                // asks the user to pick goods.
                if (orderBean.orderItem.size() > 0) {
                    Intent intent = new Intent(context, FirmOrderActivity.class);
                    orderBean.type = 2;
                    intent.putExtra("order", orderBean);
                    // The cast needs context to be an Activity; any other context throws
                    // ClassCastException here.
                    intent.putExtra("type","shop_car" + ((Activity) context).toString());
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "请选择商品", Toast.LENGTH_SHORT).show();
                }

            }
        });

        holder.getView(R.id.shop_car_selected).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the group flag on the carts entry at position, then copies it to isSelect
                // on every cart entry with the same warehouseid.
                bean.carts.get(position).isShopSelect = !bean.carts.get(position).isShopSelect;
                for (int i = 0; i < bean.carts.size(); i++) {
                    if (bean.carts.get(i).warehouseid.equals(bean.carts.get(position).warehouseid)) {
                        bean.carts.get(i).isSelect = bean.carts.get(position).isShopSelect;
                    }
                }


                boolean isCheck = false;
                boolean isAllSelect = false;

                // isCheck ends true only when refresh() is true for every group adapter; the first
                // false one breaks out with selectState 1, and with no adapters isCheck stays
                // false.
                for (int i = 0; i < itemAdapters.size(); i++) {
                    if (!itemAdapters.get(i).refresh()) {
                        isCheck = false;
                        selectState = 1;
                        break;
                    } else {
                        isCheck = true;
                        selectState = 2;
                    }
                }

                // isAllSelect becomes true as soon as any group adapter's refresh() is true, which
                // is why it is passed as the selectPart argument.
                for (int i = 0; i < itemAdapters.size(); i++) {
                    if (itemAdapters.get(i).refresh()) {
                        isAllSelect = true;

                        break;
                    } else {
                        isAllSelect = false;
                    }
                }

                // isCheck goes to the selectAll parameter and isAllSelect to selectPart.
                listener.onSelectionChanged(isCheck, isAllSelect);
                listener.onSelectStateChanged(selectState);
                // Rebinding recomputes the icon and totals from the flags just changed.
                notifyDataSetChanged();
            }
        });
    }

    public interface SelectionListener {
        void onSelectStateChanged(int state);

        void onSelectionChanged(boolean selectAll, boolean selectPart);
    }
}
