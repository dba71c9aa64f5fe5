/*
 * Collects ARGB colour constants, including black at several opacities, and builds a colour with a
 * chosen opacity by replacing its alpha byte.
 */
package com.garlaren.cnbuyers.utils;

/**
 * 颜色工具类，定义颜色可返回
 */
public class ColorUtil {
    public static final int BLACK_80 = 0xCC000000;
    public static final int BLACK_70 = 0xB2000000;
    public static final int BLACK_67 = 0xAA000000;
    public static final int BLACK_50 = 0x7F000000;
    public static final int BLACK_20 = 0x33000000;
    public static final int BLACK_10 = 0x19000000;

    public static final int BLACK = 0xFF000000;
    public static final int PEACH = 0xFFFFBE34;
    public static final int WHITE = 0xFFFFFFFF;

    public static final int PINK_LIGHT = 0xFFFF900E;
    public static final int ORANGE = 0xFFF10800;
    public static final int YELLOW_LIGHT = 0xFFF6D900;

    public static final int GREY_MEDIUM = 0xFF999999;
    public static final int GREY_LIGHT = 0xFFE5E5E5;

    public static final int SAGE_GREEN = 0xFF9AB26B;
    public static final int STEEL_BLUE = 0xFF66AEC4;
    public static final int TRANSPARENT = 0x00000000;

    /**
     * alphaPercent runs from 0 to 1 and is clamped to 0..255 after scaling. For example, 0.5 gives
     * (int) 127.5 = 127 = 0x7F, so withAlpha(0.5f, BLACK) equals BLACK_50. The colour's own alpha
     * is discarded.
     */
    public static int withAlpha(float alphaPercent, int color) {
        int alpha = Math.max(0, (int) (alphaPercent * 255));
        alpha = Math.min(255, alpha);
        return alpha << 24 | (color & 0xFFFFFF);
    }
}
