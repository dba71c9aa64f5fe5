/*
 * Callbacks marking the start and the end of a wheel's scrolling.
 */
package com.garlaren.cnbuyers.widget.datepicker;

public interface OnWheelScrollListener {

    public void onScrollingStarted(WheelView wheel);

    public void onScrollingFinished(WheelView wheel);
}
