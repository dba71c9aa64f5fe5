/*
 * Feeds the order list. Each row shows an order number, state, total price, item count, a nested
 * list of its goods and a bar of action buttons. Every bind gives the nested list a fresh
 * OrderGoodsAdapter and sets its height from the goods count; both the row and its goods open the
 * order detail screen. Button callbacks are stored in this adapter and copied onto each row's
 * OrderBtnManageView during getView, so listeners set later only reach rows bound afterwards. The
 * context must be an Activity because it is cast when opening details.
 */
package com.garlaren.cnbuyers.adapter.OrderListAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.bean.OrderGoodsListItem;
import com.garlaren.cnbuyers.bean.OrderListItem;
import com.garlaren.cnbuyers.ui.OrderDetailActivity;
import com.garlaren.cnbuyers.utils.DensityUtils;
import com.garlaren.cnbuyers.widgit.OrderBtnManageView;

import java.util.ArrayList;

/**
 * 订单列表适配器
 */
public class OrderListItemAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<OrderListItem> orders;
    private LayoutInflater inflater;
    /**
     * These button callbacks are handed to every row's OrderBtnManageView on each bind, and any of
     * them may be null.
     */
    private OrderBtnManageView.OrderLogisticsListener logisticsListener;
    private OrderBtnManageView.OrderReceiveListener receiveListener;
    private OrderBtnManageView.OrderCancelListener cancelListener;
    private OrderBtnManageView.OrderPayListener payListener;
    private OrderBtnManageView.OrderDeleteListener deleteListener;
    private OrderBtnManageView.OrderCommentListener commentListener;
    /**
     * Receives the order id when a row's card text is tapped.
     */
    private OrderActionListener orderActionListener;
    private OrderBtnManageView.CheckRefundListener checkRefundListener;
    private OrderBtnManageView.CancelRefundListener cancelRefundListener;
    /**
     * Holds the last non-empty success value seen. Each row is bound with its own order's success
     * value.
     */
    private String lastSuccess;

    public OrderListItemAdapter(Context context, ArrayList<OrderListItem> orders) {
        this.context = context;
        this.orders = orders;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Swaps the data without notifying, so callers call notifyDataSetChanged afterwards.
     */
    public void setOrders(ArrayList<OrderListItem> orders) {
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OrderItemHolder holder;
        // A new row inflates the layout and caches its child views in a holder tag. A recycled row
        // reuses that holder.
        if (convertView == null) {
            holder = new OrderItemHolder();
            convertView = inflater.inflate(R.layout.order_list_item_layout, null);
            holder.orderIdText = (TextView) convertView.findViewById(R.id.order_id);
            holder.orderStateText = (TextView) convertView.findViewById(R.id.order_state);
            holder.totalSumText = (TextView) convertView.findViewById(R.id.total_sum_tv);
            holder.totalText = (TextView) convertView.findViewById(R.id.total_tv);
            holder.goodsListView = (ListView) convertView.findViewById(R.id.order_goods_listview);
            holder.btnManageView = (OrderBtnManageView) convertView.findViewById(R.id.order_btn_ly);
            holder.myCardText = (TextView) convertView.findViewById(R.id.order_group_my_card_tv);
            convertView.setTag(holder);
        } else {
            holder = (OrderItemHolder) convertView.getTag();
        }

        // The card text shows only when canUseSpell is non-empty, success is "0", the status is 1
        // and canUseSpell is "1". Every other case hides it, which also resets a recycled row.
        if (!TextUtils.isEmpty(orders.get(position).canUseSpell)) {
            if (orders.get(position).success.equals("0") && orders.get(position).getStatus() == 1 && orders.get(position).canUseSpell.equals("1")) {
                holder.myCardText.setVisibility(View.VISIBLE);
                holder.myCardText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The action listener is called directly, so it has to be set before such
                        // a row can be tapped.
                        orderActionListener.onOrderIdAction(orders.get(position).getId());
                    }
                });
            } else {
                holder.myCardText.setVisibility(View.GONE);
            }
        } else {
            holder.myCardText.setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(orders.get(position).success)) {
            lastSuccess = orders.get(position).success;
        }
        // The row is bound with this order's own success value.
        holder.btnManageView.bind(holder.orderStateText, orders.get(position).getStatus(), orders.get(position).getIscomment(),
                position, orders.get(position).getRefundstate(), orders.get(position).success);

        holder.orderIdText.setText("订单号：" + orders.get(position).getOrdersn());

        // This count feeds the total line. For example, 3 goods show "共3件 应付总额：".
        int goodNum = orders.get(position).getGoodsList() == null ? 0 : orders.get(position).getGoodsList().size();


        holder.totalSumText.setText("￥" + orders.get(position).getPrice());
        holder.totalText.setText("共" + goodNum + "件 应付总额：");

        // 设置listView的高度
        LinearLayout.LayoutParams l_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 85.0F) * goodNum);
        // Each goods item gets 85 dp, e.g. 3 items give 255 dp converted to pixels. A null goods
        // list counts as zero items.
        holder.goodsListView.setLayoutParams(l_params);

        // A null goods list is replaced by an empty one, so the nested adapter always has a list
        // to count.
        final ArrayList<OrderGoodsListItem> goodsListItems = orders.get(position).getGoodsList() == null ? new ArrayList<OrderGoodsListItem>() : orders.get(position).getGoodsList();
        // A new adapter is built on every bind, so the nested list never shows goods from a
        // recycled row's previous order.
        final OrderGoodsAdapter orderGoodsAdapter = new OrderGoodsAdapter(context, goodsListItems);
        holder.goodsListView.setAdapter(orderGoodsAdapter);
        // Tapping a goods row opens this order's detail rather than the goods itself, because
        // position is the order's row.
        holder.goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int index, long arg3) {
                // 跳转到订单详情界面
                openOrderDetail(position);
            }

        });

        // 设置item的点击事件，目的是为了查看订单的详细信息
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openOrderDetail(position);
            }

        });
        // Listeners are reapplied on each bind, so recycled rows pick up the current ones.
        holder.btnManageView.setOrderCancelListener(cancelListener);
        holder.btnManageView.setOrderCommentListener(commentListener);
        holder.btnManageView.setOrderDeleteListener(deleteListener);
        holder.btnManageView.setOrderLogisticsListener(logisticsListener);
        holder.btnManageView.setOrderPayListener(payListener);
        holder.btnManageView.setOrderReceiveListener(receiveListener);
        holder.btnManageView.setCheckRefundingListener(checkRefundListener);
        holder.btnManageView.setCancelRefundListener(cancelRefundListener);
        return convertView;
    }

    /**
     * Starts OrderDetailActivity with the order id and with the host activity's toString as
     * order_from. The cast requires the context to be an Activity.
     */
    private void openOrderDetail(int position) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("order_id", orders.get(position).getId());
        Activity a = (Activity) context;
        intent.putExtra("order_from", a.toString());
        context.startActivity(intent);
    }

    public void setCheckRefundListener(OrderBtnManageView.CheckRefundListener checkRefundListener) {
        this.checkRefundListener = checkRefundListener;
    }

    public void setCancelRefundListener(OrderBtnManageView.CancelRefundListener cancelRefundListener) {
        this.cancelRefundListener = cancelRefundListener;
    }

    public void setLogisticsListener(OrderBtnManageView.OrderLogisticsListener listener) {
        this.logisticsListener = listener;
    }

    public void setReceiveListener(OrderBtnManageView.OrderReceiveListener listener) {
        this.receiveListener = listener;
    }

    public void setCancelListener(OrderBtnManageView.OrderCancelListener listener) {
        this.cancelListener = listener;
    }

    public void setPayListener(OrderBtnManageView.OrderPayListener listener) {
        this.payListener = listener;
    }

    public void setDeleteListener(OrderBtnManageView.OrderDeleteListener listener) {
        this.deleteListener = listener;
    }

    public void setCommentListener(OrderBtnManageView.OrderCommentListener listener) {
        this.commentListener = listener;
    }

    public void setOrderActionListener(OrderActionListener orderActionListener) {
        this.orderActionListener = orderActionListener;
    }

    /**
     * Holds the child views of one row, found once at inflation and kept as the row view's tag.
     */
    class OrderItemHolder {
        TextView orderIdText;
        TextView orderStateText;
        TextView myCardText;
        TextView totalSumText;
        TextView totalText;
        ListView goodsListView;
        OrderBtnManageView btnManageView;
    }

    /**
     * Implemented by the host to act on an order id coming from the card text.
     */
    public interface OrderActionListener {
        void onOrderIdAction(int orderId);
    }
}
