package com.garlaren.cnbuyers.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.garlaren.cnbuyers.zzbean.GoodsListResult;

import java.util.ArrayList;

/**
 * Tells the user that an order can't go on: the server's message and the goods it names (sold out,
 * off the shelf ...), closed by one button with the given label.
 */
public class PopupUtils {

    public static void Show(Activity activity, String desc, ArrayList<GoodsListResult.Goods> goods, String buttonText) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        StringBuilder message = new StringBuilder(desc == null ? "" : desc);
        if (goods != null) {
            for (GoodsListResult.Goods item : goods) {
                if (item != null && item.goodsName != null) {
                    if (message.length() > 0) {
                        message.append('\n');
                    }
                    message.append(item.goodsName);
                }
            }
        }
        new AlertDialog.Builder(activity)
                .setMessage(message.toString())
                .setPositiveButton(buttonText, null)
                .show();
    }
}
