/*
 * A list adapter for the item rows of a sold-order detail. Each list element is used as a drawable
 * resource id for the row image. Rows are recycled through a ViewHolder kept in the view tag. Each
 * row's handle label opens the after-sale application screen when clicked.
 */
package com.garlaren.cnbuyers.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.mine.activity.ServiceAfterSaleApplyActivity;
import com.garlaren.cnbuyers.utils.ResourcesUtil;

import java.util.ArrayList;

/**
 * @ClassName: SoldOrderDetailAdater
 * @Function: 已出售订单详情的适配器
 */
public class SoldOrderDetailAdater<T> extends BaseAdapter {
    private Context                  mContext;
    private ArrayList<T>             mList;
    /**
     * Status texts compared with the handle label to choose its highlighted style.
     */
    private static final String      ALREADY_APPLY                 = "已申请";
    private static final String      ALREADY_HANDLE                = "已处理";   
    /**
     * One Intent shared by all rows; it is reset to null in getView and created lazily on the
     * first click.
     */
    private Intent          intent              = null;         // 跳转到申请售后界面


    public SoldOrderDetailAdater(Context context, ArrayList<T> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position.
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are looked up once per inflated row and cached in the tag; recycled rows reuse the
        // holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sold_order_detail, null);
             holder.iv_goods_img  = (ImageView)convertView.findViewById(R.id.iv_goods_img);
             holder.tv_goods_desc = (TextView)convertView.findViewById(R.id.tv_goods_desc);
             holder.tv_goods_count = (TextView)convertView.findViewById(R.id.tv_goods_count);
             holder.tv_goods_handle = (TextView)convertView.findViewById(R.id.tv_goods_handle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // 设置列表项数据
        holder.iv_goods_img.setBackgroundResource((Integer)mList.get(position));
        // The count label shows the row position, e.g. the third row reads 数量：2.
        holder.tv_goods_count.setText("数量："+position);         
        //根据状态设置背景图片,以及处理点击事件
        if(ALREADY_APPLY.equals(holder.tv_goods_handle.getText())||ALREADY_HANDLE.equals(holder.tv_goods_handle.getText())){
            holder.tv_goods_handle.setBackgroundResource(R.drawable.common_green_bg_corner);
            holder.tv_goods_handle.setTextColor(ResourcesUtil.getColor(R.color.pink_deep));
        }
        intent = null;
        holder.tv_goods_handle.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                //申请售后  
                if(intent==null){
                    intent = new Intent(mContext,ServiceAfterSaleApplyActivity.class);
                }
                mContext.startActivity(intent);
            }});
        
        return convertView;
    }



    // 缓存列表项控件
    private class ViewHolder {
        ImageView      iv_goods_img;
        TextView       tv_goods_desc;
        TextView       tv_goods_count;
        TextView       tv_goods_handle;
    }

    
}
