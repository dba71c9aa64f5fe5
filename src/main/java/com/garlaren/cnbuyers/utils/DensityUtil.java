package com.garlaren.cnbuyers.utils;

/**
 * Same conversions as {@link DensityUtils} (inherited), under the name older screens import.
 */
public class DensityUtil extends DensityUtils {
}
