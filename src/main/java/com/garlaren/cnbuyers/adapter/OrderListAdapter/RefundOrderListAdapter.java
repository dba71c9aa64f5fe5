/*
 * Feeds a ListView of refund orders, where each row shows the apply time, a status label picked
 * from the numeric status, the applied refund amount, and a nested ListView listing that order's
 * goods. Each row's views are looked up once and cached in a holder kept as the row's tag, so
 * recycled rows skip the findViewById calls. The detail button passes the row position to the
 * listener set through setOnDetailClickListener. setRefundOrders only swaps the list, so the rows
 * change only after notifyDataSetChanged is called.
 */
package com.garlaren.cnbuyers.adapter.OrderListAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.bean.OrderGoodsListItem;
import com.garlaren.cnbuyers.bean.RefundOrderListItem;
import com.garlaren.cnbuyers.utils.DateUtil;
import com.garlaren.cnbuyers.utils.DensityUtils;

import java.util.ArrayList;

public class RefundOrderListAdapter extends BaseAdapter{
    private ArrayList<RefundOrderListItem> refundOrders;
    private LayoutInflater inflater;
    private  Context context;

    public RefundOrderListAdapter(Context context, ArrayList<RefundOrderListItem> orders){
        this.context = context;
        this.refundOrders = orders;
        this.inflater = LayoutInflater.from(context);
    }
    public void setRefundOrders(ArrayList<RefundOrderListItem> orders){
        this.refundOrders = orders;
    }
    @Override
    public int getCount() {
        // The list must be set before the adapter is attached, since size() is called on it
        // directly.
        return refundOrders.size();
    }
    @Override
    public Object getItem(int position) {
        return refundOrders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so ids are not stable when the list is replaced or
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RefundItemHolder holder = null;
        // A holder is built only for a fresh row; a recycled row gets its cached views back from
        // the tag set below.
        if (convertView == null) {
            holder = new RefundItemHolder();
            convertView = inflater.inflate(R.layout.refund_order_list_item_layout, null);

            holder.applyTimeTv = (TextView)convertView.findViewById(R.id.apply_time_tv);
            holder.refundStateTv = (TextView)convertView.findViewById(R.id.refund_state_tv);
            holder.refundPriceTv = (TextView)convertView.findViewById(R.id.refund_price_tv);
            holder.detailBtn = (TextView)convertView.findViewById(R.id.detail_btn);
            holder.goodsListView = (ListView)convertView.findViewById(R.id.refunorder_goods_listview);
            convertView.setTag(holder);
        } else {
            holder = (RefundItemHolder) convertView.getTag();
        }
        holder.applyTimeTv.setText("申请时间：" + DateUtil.formatDate(refundOrders.get(position).getCreatetime()));
        int status = refundOrders.get(position).getStatus();
        // A status code outside the listed cases, such as 2, matches no branch and leaves the
        // label empty.
        String statusStr = "";
        switch (status){
            case 0: //申请中
                statusStr = "申请中";
                break;
            case -2:
                statusStr = "取消";
                break;
            case -1:
                statusStr = "拒绝";
                break;
            case 4:
                statusStr = "买家待填快递单号";
                break;
            case 5:
                statusStr = "卖家待填快递单号";
                break;
            case 1:
                statusStr = "完成";
                break;
            case 3:
                statusStr = "通过";
                break;
        }
        holder.refundStateTv.setText(statusStr);
        // The amount is appended to the yuan sign as the getter returns it, with no number
        // formatting.
        holder.refundPriceTv.setText("￥" + refundOrders.get(position).getApplyprice());
        // The nested ListView gets a fixed height of 85dp per goods item, so 3 items give 255dp
        // and an empty or null goods list gives 0.
        ArrayList<OrderGoodsListItem> items = refundOrders.get(position).getGoodsList() == null ? new ArrayList<OrderGoodsListItem>() : refundOrders.get(position).getGoodsList();
        int height = DensityUtils.dipToPx(context, 85.0F) * items.size();
        holder.goodsListView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height));
        // Every bind, recycled rows included, gets a new goods adapter over that order's list.
        OrderGoodsAdapter orderGoodsAdapter= new OrderGoodsAdapter(context, items);
        holder.goodsListView.setAdapter(orderGoodsAdapter);
       //详情查看
        holder.detailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(detailClickListener != null){
                   detailClickListener.onDetailClick(position);
                }
            }
        });
        return convertView;
    }

    public void setOnDetailClickListener(OnRefundDetailClickListener listener) {
        this.detailClickListener = listener;
    }
    /**
     * Null until setOnDetailClickListener is called; taps are ignored while it is null.
     */
    private OnRefundDetailClickListener detailClickListener;
    public interface OnRefundDetailClickListener {
        void onDetailClick(int position);
    }

    /**
     * Caches the row's child views so getView can rebind them without looking them up again.
     */
    class RefundItemHolder{
        TextView applyTimeTv;
        TextView refundStateTv;
        TextView refundPriceTv;
        ListView goodsListView;
        TextView detailBtn;
    }

}
