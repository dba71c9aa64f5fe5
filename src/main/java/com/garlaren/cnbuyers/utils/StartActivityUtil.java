package com.garlaren.cnbuyers.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the pay page for an order that has just been placed.
 */
public class StartActivityUtil {

    /**
     * Extras: "orderId", "storeId", "receiverName", "receiverPhone", "receiverAddress", "realMoney" and the
     * goods name under "goodsId" (the pay page reads it as the payment's subject).
     */
    public static void orderSuccess(Activity activity, Class<?> target, int orderId, int storeId, String receiverName,
            String receiverPhone, String receiverAddress, double realMoney, String goodsName) {
        Intent intent = new Intent(activity, target);
        intent.putExtra("orderId", orderId);
        intent.putExtra("storeId", storeId);
        intent.putExtra("receiverName", receiverName);
        intent.putExtra("receiverPhone", receiverPhone);
        intent.putExtra("receiverAddress", receiverAddress);
        intent.putExtra("realMoney", realMoney);
        intent.putExtra("goodsId", goodsName);
        activity.startActivity(intent);
    }
}
