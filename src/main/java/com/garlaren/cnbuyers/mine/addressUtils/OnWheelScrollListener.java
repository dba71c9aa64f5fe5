package com.garlaren.cnbuyers.mine.addressUtils;

/**
 * 滚轮滚动事件接口
 * 
 */
public interface OnWheelScrollListener {

    /**
     * 滚动开始事件
     * 
     * @param wheel 滚动条
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滚动结束事件
     * 
     * @param wheel 滚动条
     */
    void onScrollingFinished(WheelView wheel);
}
