package com.garlaren.cnbuyers.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number formatting.
 */
public class NumberUtil {

    /** The value rounded half-up to the given number of decimals, as plain text (no exponent). */
    public static String doubleToString(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
