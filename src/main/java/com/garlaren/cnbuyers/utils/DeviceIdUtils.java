/*
 * Returns the identifier kept in UserPrefs under the complete-email field, first storing a random
 * UUID there when that field is null or empty.
 */
package com.garlaren.cnbuyers.utils;

import android.text.TextUtils;

import java.util.UUID;

public class DeviceIdUtils {
    // 读取已保存的标识，为空时生成 UUID 并保存
    public static String getOrCreateUuid() {
        String email = UserPrefs.getInstance().getUserEmailComplete();
        if (TextUtils.isEmpty(email)) {
            email = UUID.randomUUID().toString();
            UserPrefs.getInstance().setUserEmailComplete(email);
        }
        return email;
    }
}
