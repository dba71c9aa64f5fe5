package com.garlaren.cnbuyers.mine.addressUtils;

/**
 * 滚轮改变事件接口
 *
 */
public interface OnWheelChangedListener {

    /**
     * 滚轮改变
     *
     * @param wheel 滚轮控件.
     * @param oldValue 老值.
     * @param newValue 新值.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
