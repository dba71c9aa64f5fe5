/*
 * Receives JPush broadcasts, logs their extras and branches on the intent action. Registration,
 * notification receipt, rich push and connection changes are only logged. A custom message is
 * forwarded as an app broadcast while MainActivity is in the foreground. An opened notification
 * has its extra JSON parsed, and the type and redirect fields choose which activity to start. All
 * work sits inside one try block, so failures from any branch are logged instead of escaping the
 * receiver.
 */
package com.garlaren.cnbuyers.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.garlaren.cnbuyers.AppApplication;
import com.garlaren.cnbuyers.bean.CategoryBody;
import com.garlaren.cnbuyers.stack.ActivityStack;
import com.garlaren.cnbuyers.ui.GetCouponCenterActivity;
import com.garlaren.cnbuyers.ui.GoodsDetailScrollFixActivity;
import com.garlaren.cnbuyers.ui.GoodsListActivity;
import com.garlaren.cnbuyers.ui.MainActivity;
import com.garlaren.cnbuyers.ui.OrderDetailActivity;
import com.garlaren.cnbuyers.ui.ValueCouponActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    /**
     * The same tag is used for every log line this receiver writes.
     */
    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null extras, malformed JSON and NumberFormatException from handleNotificationOpen all
        // end in the catch below rather than crashing the receiver.
        try {

            Bundle bundle = intent.getExtras();
            // printBundle runs for every intent before the action check, so its Log.i lines appear
            // even for unhandled actions. Null extras throw here and go straight to the catch.
            PushLogger.info(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));


            // The constant is compared against the action rather than the other way round, so a
            // null action falls through to the final else without an exception.
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                PushLogger.info(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

                PushLogger.info(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
                broadcastMessage(context, bundle);

            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

                PushLogger.info(TAG, "[MyReceiver] 接收到推送下来的通知");

                // Bundle.getInt returns 0 when the id key is absent.
                int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

                PushLogger.info(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);


            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                PushLogger.info(TAG, "[MyReceiver] 用户点击打开了通知" + JPushInterface.getRegistrationID(AppApplication.getContext()));
                // Navigation uses the receiver's context, while the registration id is read
                // through the application context.
                handleNotificationOpen(context, bundle);

            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                PushLogger.info(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                // The connection state defaults to false when the extra is missing.
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                PushLogger.notice(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                PushLogger.info(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }

        } catch (Exception e) {
            Log.e(TAG, "[MyReceiver] onReceive failed for " + intent.getAction(), e);

        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // The four Log.i calls write selected extras separately. The returned string covers every
        // key, each on its own line.
        StringBuilder sb = new StringBuilder();
        Log.i(TAG, "printBundle: ---EXTRA_ALERT: " + bundle.getString(JPushInterface.EXTRA_ALERT));
        Log.i(TAG, "printBundle: ---EXTRA_MESSAGE: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
        Log.i(TAG, "printBundle: ---EXTRA_EXTRA: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        Log.i(TAG, "printBundle: ---EXTRA_REGISTRATION_ID: " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
        for (String key : bundle.keySet()) {
            // The notification id and connection flag are read with typed getters, and all other
            // keys fall back to bundle.get below.
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty extra JSON adds no line at all, because continue skips it.
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    PushLogger.debug(TAG, "This message has no Extra data");
                    continue;
                }

                // Each JSON key becomes its own line. For example, an extra of
                // {"type":"1","messageId":"9"} adds two lines, "[type - 1]" and "[messageId - 9]",
                // each prefixed with the EXTRA_EXTRA key.
                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged; lines already built for other keys are kept.
                    PushLogger.error(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    // MainActivity 在前台时转发自定义消息
    private void broadcastMessage(Context context, Bundle bundle) {

        // When MainActivity is not in the foreground, the custom message is dropped after being
        // logged.
        if (MainActivity.isForeground) {
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Intent msgIntent = new Intent(
                    "com.garlaren.cnbuyers.MESSAGE_RECEIVED_ACTION");

            msgIntent.putExtra("message", message);
            // Extras are attached only if they are non-empty and parse to a JSON object with at
            // least one key. For example, "{}" or text that is not JSON leaves the "extras" extra
            // unset, while "message" is always put, even if it is null.
            if (!PushExtrasUtil.isEmpty(extras)) {
                try {
                    JSONObject extraJson = new JSONObject(extras);
                    if (extraJson.length() > 0) {
                        msgIntent.putExtra("extras", extras);
                    }
                } catch (JSONException e) {

                }

            }
            PushReceiverRegistry.getInstance(context).sendBroadcast(msgIntent);
        }
    }

    private void broadcastMessageText(Context context, String text) {

        if (MainActivity.isForeground) {
            Intent msgIntent = new Intent(
                    "com.garlaren.cnbuyers.MESSAGE_RECEIVED_ACTION");
            msgIntent.putExtra("message", text);

            PushReceiverRegistry.getInstance(context).sendBroadcast(msgIntent);
        }
    }

    //打开自定义的Activity
    private void handleNotificationOpen(Context context, Bundle bundle) {


        try {
            // Optional fields default to "", which keeps the switch on redirect from seeing null.
            // A redirect outside 1 to 7 then simply matches no case.
            String redirect = "";
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // Extras that are not JSON throw JSONException, which the catch at the end of this
            // method handles, so no activity starts.
            JSONObject json = new JSONObject(extras);
            if (json.has("redirect")) {
                redirect = json.getString("redirect");
            }
            String orderid = "";
            if (json.has("orderid")) {
                orderid = json.getString("orderid");
            }

            // messageId, title and type are required. A missing one throws JSONException and
            // nothing is opened.
            String messageId = json.getString("messageId"); //获取消息id messageId
            String title = json.getString("title");

            String type = json.getString("type");//跳转的地方
            String parameter = "";

            if (json.has("conditions")) {
                parameter = json.getString("conditions");
            }

            PushLogger.debug(TAG, "redirect: " + redirect + " messageId: " + messageId + " type: " + type);


            // For example,
            // {"type":"3","redirect":"5","conditions":"12","title":"X","messageId":"m1"} opens
            // GoodsListActivity with a CategoryBody whose id is 12 and whose title and name are
            // "X", plus type "cate". A type other than 1, 2 or 3 opens nothing.
            if ("3".equals(type)) {
                switch (redirect) {
                    case "1":
                        // Redirects 1 to 3 first call ActivityStack.finishAllActivities() and then
                        // start MainActivity. They differ only in the goods_detail value they
                        // pass: 0, 4 or 3.
                        ActivityStack.finishAllActivities();
                        Intent i = new Intent(context, MainActivity.class);
                        i.putExtra("messageId", messageId);
                        i.putExtra("goods_detail", 0);
                        // FLAG_ACTIVITY_NEW_TASK is required because a receiver starts activities
                        // from a non-Activity context.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                        break;
                    case "2":
                        ActivityStack.finishAllActivities();
                        Intent intentUser = new Intent(context, MainActivity.class);
                        intentUser.putExtra("messageId", messageId);
                        intentUser.putExtra("goods_detail", 4);
                        intentUser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intentUser);
                        break;
                    case "3":
                        ActivityStack.finishAllActivities();
                        Intent shopCart = new Intent(context, MainActivity.class);
                        shopCart.putExtra("messageId", messageId);
                        shopCart.putExtra("goods_detail", 3);
                        shopCart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(shopCart);
                        break;
                    case "4":   //跳转到优惠券专区
                        Intent getCouponIntent = new Intent(context, GetCouponCenterActivity.class);
                        getCouponIntent.putExtra("messageId", messageId);
                        // Redirects 4 to 7 finish no activities and instead add
                        // FLAG_ACTIVITY_CLEAR_TOP to the new-task flag.
                        getCouponIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(getCouponIntent);
                        break;
                    case "5":       //跳转到商品列表页面
                        Intent GoodsListIntent = new Intent(context, GoodsListActivity.class);
                        CategoryBody categoryBody = new CategoryBody();
                        categoryBody.title = title;
                        // A missing or non-numeric conditions value throws NumberFormatException.
                        // The JSONException catch below does not handle it, so it reaches the
                        // catch in onReceive.
                        categoryBody.id = Integer.parseInt(parameter);
                        categoryBody.name = title;
                        GoodsListIntent.putExtra("goods_data", categoryBody);
                        GoodsListIntent.putExtra("type", "cate");
                        GoodsListIntent.putExtra("messageId", messageId);
                        GoodsListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(GoodsListIntent);
                        break;
                    case "6": //商品详情页面
                        Intent GoodsDetailIntent = new Intent(context, GoodsDetailScrollFixActivity.class);
                        GoodsDetailIntent.putExtra("messageId", messageId);
                        // The goods id is passed on as the raw conditions string, without integer
                        // parsing.
                        GoodsDetailIntent.putExtra("goods_id", parameter);
                        GoodsDetailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(GoodsDetailIntent);
                        break;
                    case "7": //跳转到商品搜索页面
                        Intent intentGoodsList = new Intent(context, GoodsListActivity.class); //跳到商品列表页面
                        intentGoodsList.putExtra("messageId", messageId);
                        // Here conditions is used as the search text and the list is opened in
                        // "search" mode.
                        intentGoodsList.putExtra("search_desc", parameter);
                        intentGoodsList.putExtra("type", "search");
                        intentGoodsList.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intentGoodsList);

                        break;
                }
            } else if ("2".equals(type)) { //订单详情页面
                Intent intentOrder = new Intent(context, OrderDetailActivity.class);
                // A missing orderid stays "", and parsing it throws NumberFormatException, which
                // is caught in onReceive.
                intentOrder.putExtra("order_id", Integer.parseInt(orderid)); //订单id
                intentOrder.putExtra("messageId", messageId); //消息id
                // The origin extra is the receiver context's toString() value.
                intentOrder.putExtra("order_from", context.toString());
                intentOrder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentOrder);
            } else if ("1".equals(type)) { //跳转到优惠券列表页面   
                Intent intentTicket = new Intent(context, ValueCouponActivity.class);
                intentTicket.putExtra("messageId", messageId);
                intentTicket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentTicket);
            }

        } catch (JSONException e) {
            // Only JSONException is handled here; runtime exceptions propagate to onReceive.
            e.printStackTrace();
        }

    }

    private void startTargetActivity(final Context context, final Bundle bundle, final Class<?> targetClass) {
        Intent intent = new Intent(context, targetClass);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
