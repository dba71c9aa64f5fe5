/*
 * Holds app-wide constants and two mutable static fields for the signed-in user's id and token,
 * which any class can read or overwrite. The other values set a debug switch, message type keys, a
 * paging size, a grid span count and two question-detail page addresses.
 */
package com.garlaren.cnbuyers.utils;

public class AppConfig {

    public static final boolean DEBUG = true;

    public static final String APP_NAME = "buying_world";

    public static final String DEFAULT_EMPTY = "";

    public static String sUserId = DEFAULT_EMPTY;
    public static String sToken = DEFAULT_EMPTY;

    public static final String NOTICE_TYPE = "notice";

    public static final String MESSAGE_TYPE = "msg";

    public static final int PAGE_SIZE = 10;

    public static final int SPAN_COUNT = 4;


    public static String QA_DETAIL_URL_PRIMARY = "https://m.shop.example/app/index.php?i=1&c=entry&m=ewei_shopv2&do=mobile&r=qa.detail&id=1291";
    public static String QA_DETAIL_URL_SECONDARY = "https://m.shop.example/app/index.php?i=1&c=entry&m=ewei_shopv2&do=mobile&r=qa.detail&id=726";
}
