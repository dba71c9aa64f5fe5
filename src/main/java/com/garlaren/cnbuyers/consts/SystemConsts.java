package com.garlaren.cnbuyers.consts;

/**
 * App-wide constants of the older screens: password length limits, the WeChat Pay merchant
 * settings (placeholders; the real ones belong to the shop's merchant account) and the last
 * location used by ImeiSecurityUtil.
 */
public class SystemConsts {

    public static final int MIX_PWD_LENGTH = 6;
    public static final int MAX_PWD_LENGTH = 16;

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String MCH_ID = "YOUR_WECHAT_MCH_ID";
    public static final String PARTNER_KEY = "YOUR_WECHAT_PARTNER_KEY";

    public static double Latitude;
    public static double Longitude;
}
