/*
 * Two nulls count as equal, and one null never equals a non-null value. The array helpers box each
 * element into a new array of the same length.
 */
package com.garlaren.cnbuyers.utils;

/**
 * Null-safe equality and boxing of primitive arrays.
 */
public class ObjectUtils {

    public static <V> boolean nullSafeEquals(V a, V b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * An empty array gives an empty result, and a null array throws NullPointerException.
     */
    public static Long[] toLongObjects(long[] source) {
        Long[] result = new Long[source.length];
        for (int i = 0; i < source.length; i++) {
            result[i] = source[i];
        }
        return result;
    }

    public static Integer[] toIntegerObjects(int[] source) {
        Integer[] result = new Integer[source.length];
        for (int i = 0; i < source.length; i++) {
            result[i] = source[i];
        }
        return result;
    }
}
