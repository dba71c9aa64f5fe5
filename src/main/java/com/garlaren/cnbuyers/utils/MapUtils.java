package com.garlaren.cnbuyers.utils;

import java.util.Map;

/**
 * Null-safe map helpers.
 */
public class MapUtils {

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /** Puts the entry unless the key is null. */
    public static <K, V> void putIfKeyNotNull(Map<K, V> map, K key, V value) {
        if (map != null && key != null) {
            map.put(key, value);
        }
    }
}
