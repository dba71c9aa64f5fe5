package com.garlaren.cnbuyers.utils;

/**
 * Screen size (inherited from the one implementation in utils.display.DimensionUtils).
 */
public class ScreenUtil extends com.garlaren.cnbuyers.utils.display.DimensionUtils {
}
