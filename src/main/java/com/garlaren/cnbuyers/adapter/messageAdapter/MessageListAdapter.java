/*
 * Binds one row per push message showing its time, title, body and an icon. On tap it reports
 * unread messages to the server and opens a screen chosen by the message type and, for redirects,
 * by the redirect code. The icon is the message thumbnail when one exists, and otherwise a
 * built-in drawable chosen by type. reportMessage is the only network call; it runs asynchronously
 * through OkGo and its response is ignored.
 */
package com.garlaren.cnbuyers.adapter.messageAdapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.network.JsonCallback;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.BaseHttpBean;
import com.garlaren.cnbuyers.bean.CategoryBody;
import com.garlaren.cnbuyers.bean.MessageBean;
import com.garlaren.cnbuyers.stack.ActivityStack;
import com.garlaren.cnbuyers.ui.GetCouponCenterActivity;
import com.garlaren.cnbuyers.ui.GoodsDetailScrollFixActivity;
import com.garlaren.cnbuyers.ui.GoodsListActivity;
import com.garlaren.cnbuyers.ui.MainActivity;
import com.garlaren.cnbuyers.ui.OrderDetailActivity;
import com.garlaren.cnbuyers.ui.ValueCouponActivity;
import com.garlaren.cnbuyers.utils.DateUtil;
import com.lzy.okgo.OkGo;

public class MessageListAdapter extends BaseDelegateAdapter<MessageBean.MessageBeanData.MessageBeanDataItem> {

    public MessageListAdapter(LayoutHelper layout) {
        super(layout);
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_list_item;
    }

    @Override
    public void bindData(ViewHolder holder, final MessageBean.MessageBeanData.MessageBeanDataItem item, int position) {

        holder.setText(R.id.message_item_time_tv, DateUtil.formatDateTime(item.createTime));
        holder.setText(R.id.message_item_title_tv, item.msgTitle);
        holder.setText(R.id.message_item_desc_tv, item.msgContent);
        // TextUtils.isEmpty treats null and "" alike, and both fall through to the type icon. For
        // a type other than "1", "2" or "3" with no thumb, no image is set here.
        if (!TextUtils.isEmpty(item.thumb)) {
            holder.loadPlaceholderImage(context, R.id.message_item_iv, item.thumb);
        } else {
            if ("1".equals(item.type)) {
                // Context.getDrawable(int) is available from API 21 onward.
                holder.setImageDrawable2(R.id.message_item_iv, context.getDrawable(R.mipmap.ic_3));

            } else if ("2".equals(item.type)) {
                holder.setImageDrawable2(R.id.message_item_iv, context.getDrawable(R.mipmap.ic_2));

            } else if ("3".equals(item.type)) {
                holder.setImageDrawable2(R.id.message_item_iv, context.getDrawable(R.mipmap.ic_1));

            }
        }
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // status must be non-null because equals is called on it. A "0" status sends the
                // report before navigation starts, and that request finishes asynchronously.
                if (item.status.equals("0")) {
                    reportMessage(item.pushId);
                }
                if ("1".equals(item.type)) {//优惠券
                    context.startActivity(new Intent(context, ValueCouponActivity.class));
                } else if ("2".equals(item.type)) {//订单
                    // orderid must be a decimal int string, or Integer.parseInt throws
                    // NumberFormatException. order_from carries context.toString(), which
                    // identifies the launching context instance.
                    context.startActivity(new Intent(context, OrderDetailActivity.class).putExtra("order_id", Integer.parseInt(item.orderid)).putExtra("order_from", context.toString()));
                } else if ("3".equals(item.type)) {//跳转
                    // A String switch compares with equals, so a null redirect throws
                    // NullPointerException, and codes not listed here do nothing.
                    switch (item.redirect) {
                        case "1":
                            // Codes "1" to "3" first finish every activity tracked by
                            // ActivityStack and then start MainActivity in a new task. They differ
                            // only in the goods_detail integer extra.
                            ActivityStack.finishAllActivities();
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.putExtra("goods_detail", 0);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            break;
                        case "2":
                            ActivityStack.finishAllActivities();
                            Intent intent2 = new Intent(context, MainActivity.class);
                            intent2.putExtra("goods_detail", 4);
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent2);
                            break;
                        case "3":
                            ActivityStack.finishAllActivities();
                            Intent intent3 = new Intent(context, MainActivity.class);
                            intent3.putExtra("goods_detail", 3);
                            intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent3);
                            break;
                        case "4":
                            Intent intent4 = new Intent(context, GetCouponCenterActivity.class);
                            // From code "4" on, nothing is finished first. CLEAR_TOP brings an
                            // existing instance of the target activity forward and removes the
                            // activities above it in its task.
                            intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent4);
                            break;
                        case "5":
                            Intent intent5 = new Intent(context, GoodsListActivity.class);
                            CategoryBody body = new CategoryBody();
                            body.title = item.msgTitle;
                            // For code "5", conditions holds the category id and must parse as an
                            // int. The message title fills both title and name of the category
                            // body.
                            body.id = Integer.parseInt(item.conditions);
                            body.name = item.msgTitle;
                            intent5.putExtra("goods_data", body);
                            intent5.putExtra("type", "cate");
                            intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent5);
                            // 商品分类
                            break;
                        case "6":
                            // 商品详情
                            Intent intent6 = new Intent(context, GoodsDetailScrollFixActivity.class);
                            // For code "6", conditions is passed through unparsed as the goods_id
                            // string.
                            intent6.putExtra("goods_id", item.conditions);
                            intent6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent6);
                            break;
                        case "7":
                            // 搜索 desc
                            Intent intent7 = new Intent(context, GoodsListActivity.class);
                            // For code "7", conditions is the search text, paired with type
                            // "search", where code "5" uses "cate".
                            intent7.putExtra("search_desc", item.conditions);
                            intent7.putExtra("type", "search");
                            intent7.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent7);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Posts the id as parameter messageId to the report endpoint, and sends nothing for a null or
     * empty id. onSuccess is empty, so the reply changes no local state and the row is not
     * redrawn.
     */
    public void reportMessage(String messageId) {
        if (!TextUtils.isEmpty(messageId)) {
            OkGo.<BaseHttpBean>post("http://app.shop.example:8080/shop-app-webapp/msg/report.do")
                    .params("messageId", messageId)
                    .execute(new JsonCallback<BaseHttpBean>() {
                        @Override
                        public void onSuccess(BaseHttpBean bean) {

                        }
                    });
        }

    }
}
