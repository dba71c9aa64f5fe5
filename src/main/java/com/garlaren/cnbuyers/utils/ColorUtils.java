package com.garlaren.cnbuyers.utils;

import android.graphics.Color;

import java.util.Random;

/**
 * Background colours for the demo list pages: a fixed palette walked in turn, or random colours.
 */
public class ColorUtils {

    private static final int[] PALETTE = {
            0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5, 0xFF2196F3,
            0xFF009688, 0xFF4CAF50, 0xFFFF9800, 0xFFFF5722, 0xFF795548
    };
    private static final Random RANDOM = new Random();
    private static int next = 0;

    /** A palette colour picked at random. */
    public static int getColor() {
        return PALETTE[RANDOM.nextInt(PALETTE.length)];
    }

    /** The palette colours one after another, starting again after the last. */
    public static synchronized int nextColor() {
        int color = PALETTE[next];
        next = (next + 1) % PALETTE.length;
        return color;
    }

    /** Any opaque colour. */
    public static int randomColor() {
        return Color.rgb(RANDOM.nextInt(256), RANDOM.nextInt(256), RANDOM.nextInt(256));
    }
}
