package com.garlaren.cnbuyers.utils;

/**
 * 枚举类用于描述 View 的哪个位置或方向
 *
 */
public enum ViewLocation {
    left,
    top,
    right,
    bottom
}
