/*
 * Lets scroll listeners be written against this package's WheelView. The datepicker callbacks are
 * bridged by default methods that cast the wheel, so a wheel of any other WheelView type reporting
 * here throws ClassCastException.
 */
package com.garlaren.cnbuyers.widgit.wheelview;

/**
 * widget.datepicker.OnWheelScrollListener typed on this package's WheelView. Only add it to a
 * widgit.wheelview.WheelView.
 */
public interface OnWheelScrollListener extends com.garlaren.cnbuyers.widget.datepicker.OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);

    @Override
    default void onScrollingStarted(com.garlaren.cnbuyers.widget.datepicker.WheelView wheel) {
        onScrollingStarted((WheelView) wheel);
    }

    @Override
    default void onScrollingFinished(com.garlaren.cnbuyers.widget.datepicker.WheelView wheel) {
        onScrollingFinished((WheelView) wheel);
    }
}
