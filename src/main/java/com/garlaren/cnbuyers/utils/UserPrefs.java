package com.garlaren.cnbuyers.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garlaren.cnbuyers.AppApplication;

/**
 * The saved login: token and openid (sent with every request), the user's profile fields as the
 * login and the member page deliver them, the ID-check state and the cart hint. Written mainly by
 * LoginHelper.login; getPrefs().clear() (logout, or a 6xx "not logged in" answer) removes it all.
 * Two device-level values live in a second file that logout keeps: whether the privacy terms were
 * accepted, and the device's generated id.
 */
public class UserPrefs {

    private static final String LOGIN_FILE = "user_prefs";
    private static final String DEVICE_FILE = "app_prefs";

    private static final String TOKEN = "token";
    private static final String OPEN_ID = "openid";
    private static final String USER_ID = "userId";
    private static final String USER_NAME = "userName";
    private static final String REAL_NAME = "realName";
    private static final String USER_PHONE = "userPhone";
    private static final String MEMBER_TYPE = "memberType";
    private static final String USER_PWD = "userPwd";
    private static final String UGRADE_NAME = "ugradeName";
    private static final String LEVEL = "level";
    private static final String LEVEL_NAME = "levelName";
    private static final String AVATAR = "avatar";
    private static final String WECHAT_AVATAR = "wechatAvatar";
    private static final String NICKNAME = "nickname";
    private static final String GENDER = "gender";
    private static final String BIRTH_YEAR = "birthYear";
    private static final String BIRTH_MONTH = "birthMonth";
    private static final String BIRTH_DAY = "birthDay";
    private static final String USER_SIGN = "userSign";
    private static final String AUTH_STATUS = "authStatus";
    private static final String CAR_GOODS_COUNT = "carGoodsCount";
    private static final String ACCEPT_AGREEMENT = "acceptAgreement";
    private static final String EMAIL_COMPLETE = "userEmailComplete";

    private static final UserPrefs INSTANCE = new UserPrefs();

    public static UserPrefs getInstance() {
        return INSTANCE;
    }

    // Looked up on each use (not cached), so it always is the current application's file.
    private SharedPreferences login() {
        return AppApplication.getInstance().getSharedPreferences(LOGIN_FILE, Context.MODE_PRIVATE);
    }

    private SharedPreferences device() {
        return AppApplication.getInstance().getSharedPreferences(DEVICE_FILE, Context.MODE_PRIVATE);
    }

    private String get(String key) {
        return login().getString(key, "");
    }

    private void put(String key, String value) {
        login().edit().putString(key, value).apply();
    }

    /** The saved login, for clear(). */
    public UserPrefs getPrefs() {
        return this;
    }

    /** Forgets the login and every user field (not the device-level values). */
    public void clear() {
        login().edit().clear().apply();
    }

    /** True while a login token is saved. */
    public boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    public String getToken() { return get(TOKEN); }
    public void setToken(String token) { put(TOKEN, token); }

    public String getOpenId() { return get(OPEN_ID); }
    public void setOpenId(String openId) { put(OPEN_ID, openId); }

    public void setUserId(String userId) { put(USER_ID, userId); }

    public String getUserName() { return get(USER_NAME); }
    public void setUserName(String userName) { put(USER_NAME, userName); }

    public void setRealName(String realName) { put(REAL_NAME, realName); }

    public String getUserPhone() { return get(USER_PHONE); }
    public void setUserPhone(String phone) { put(USER_PHONE, phone); }

    public void setMemberType(String memberType) { put(MEMBER_TYPE, memberType); }

    public void setUserPwd(String pwd) { put(USER_PWD, pwd); }

    public void setUserUgradeName(String ugradeName) { put(UGRADE_NAME, ugradeName); }

    public void setUserLevel(String level) { put(LEVEL, level); }

    public void setUserLevelName(String levelName) { put(LEVEL_NAME, levelName); }

    public String getUserAvatar() { return get(AVATAR); }
    public void setUserAvatar(String avatar) { put(AVATAR, avatar); }

    public void setUserWechatAvatar(String avatar) { put(WECHAT_AVATAR, avatar); }

    public String getUserNickname() { return get(NICKNAME); }
    public void setUserNickname(String nickname) { put(NICKNAME, nickname); }

    public String getUserGender() { return get(GENDER); }
    public void setUserGender(String gender) { put(GENDER, gender); }

    public void setUserBirthYear(String year) { put(BIRTH_YEAR, year); }
    public void setUserBirthMonth(String month) { put(BIRTH_MONTH, month); }
    public void setUserBirthDay(String day) { put(BIRTH_DAY, day); }

    /** Which third-party sign-in (QQ, WeChat ...) the user came through; "" for none. */
    public String getUserSign() { return get(USER_SIGN); }
    public void setUserSign(String sign) { put(USER_SIGN, sign); }

    /** ID check state from the member page; 1 = verified, 0 when unknown. */
    public int getAuthStatus() { return login().getInt(AUTH_STATUS, 0); }
    public void setAuthStatus(int status) { login().edit().putInt(AUTH_STATUS, status).apply(); }

    public int getCarGoodsCount() { return login().getInt(CAR_GOODS_COUNT, 0); }
    public void setCarGoodsCount(int count) { login().edit().putInt(CAR_GOODS_COUNT, count).apply(); }

    public boolean getAcceptAgreement() { return device().getBoolean(ACCEPT_AGREEMENT, false); }
    public void setAcceptAgreement(boolean accepted) { device().edit().putBoolean(ACCEPT_AGREEMENT, accepted).apply(); }

    public String getUserEmailComplete() { return device().getString(EMAIL_COMPLETE, ""); }
    public void setUserEmailComplete(String value) { device().edit().putString(EMAIL_COMPLETE, value).apply(); }
}
