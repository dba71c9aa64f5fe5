package com.garlaren.cnbuyers.utils.screen;

/**
 * Same screen sizes as utils.display.DimensionUtils (inherited).
 */
public class DimensionUtils extends com.garlaren.cnbuyers.utils.display.DimensionUtils {
}
