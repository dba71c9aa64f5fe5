package com.garlaren.cnbuyers.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.garlaren.cnbuyers.AppApplication;

import java.io.File;

import cn.xiaoneng.coreapi.ChatParamsBody;
import cn.xiaoneng.uiapi.Ntalker;

/**
 * Uris for the app's files (content:// through the app's FileProvider from Android 7 on, so other
 * apps such as the camera or the cropper may read them) and the start of a customer-service chat.
 */
public class FileUriUtils {

    public static final String AUTHORITY = "com.garlaren.cnbuyers.fileprovider";
    /**
     * Customer-service setting (reception group) chats are started with. No such id appears in the
     * code (it comes with the Xiaoneng account); this is a placeholder, since startChat needs one.
     */
    public static final String SERVICE_SETTING_ID = "kf_cnbuyers_service";

    /**
     * A content Uri from the FileProvider on Android 7+, a file Uri before; a file outside the
     * provider's roots also gets a file Uri.
     */
    public static Uri getFileUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Context context = AppApplication.getInstance();
                return FileProvider.getUriForFile(context, AUTHORITY, file);
            } catch (IllegalArgumentException outsideRoots) {
                // not under a configured path
            }
        }
        return Uri.fromFile(file);
    }

    public static Uri fromFile(File file) {
        return getFileUri(file);
    }

    public static Uri getUri(File file) {
        return getFileUri(file);
    }

    /**
     * Opens the customer-service chat, titled with the screen it was started from; the goods or the
     * order that screen shows (its "goods_id" / "order_id" extra) goes along.
     */
    public static void openCustomerService(Activity activity) {
        ChatParamsBody params = new ChatParamsBody();
        params.startPageTitle = activity.getTitle() == null ? null : activity.getTitle().toString();
        Intent from = activity.getIntent();
        params.itemparams.goods_id = from.getStringExtra("goods_id");
        if (from.hasExtra("order_id")) {
            params.erpParam = String.valueOf(from.getIntExtra("order_id", 0));
        }
        int result = Ntalker.getBaseInstance().startChat(activity, SERVICE_SETTING_ID, null, params);
        if (result != 0) {
            Toast.makeText(activity, "客服连接失败，错误码:" + result, Toast.LENGTH_SHORT).show();
        }
    }

    /** The online service of an order page: the same chat. */
    public static void openOnlineService(Activity activity) {
        openCustomerService(activity);
    }
}
