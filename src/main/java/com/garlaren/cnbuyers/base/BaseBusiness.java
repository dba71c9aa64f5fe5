package com.garlaren.cnbuyers.base;

import java.util.regex.Pattern;

/**
 * Input checks shared by the account screens.
 */
public class BaseBusiness {

    /** Mainland mobile number: 11 digits starting with 1 and 3-9. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean checkPhoneNum(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }
}
