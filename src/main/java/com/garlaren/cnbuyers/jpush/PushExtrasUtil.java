package com.garlaren.cnbuyers.jpush;

/**
 * Checks on the text a push carries (message, extras JSON).
 */
public class PushExtrasUtil {

    /** null, "" or only whitespace. */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
