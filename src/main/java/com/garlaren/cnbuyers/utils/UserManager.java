package com.garlaren.cnbuyers.utils;

/**
 * Login state of the current user, read from the saved login in {@link UserPrefs}.
 */
public class UserManager {

    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /** True while a login token is saved. */
    public boolean isLogin() {
        return UserPrefs.getInstance().isLogin();
    }

    public boolean isLoggedIn() {
        return isLogin();
    }
}
