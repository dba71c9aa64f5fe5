/*
 * Callback reporting which item index of a wheel was clicked.
 */
package com.garlaren.cnbuyers.widget.datepicker;

public interface OnWheelClickedListener {

    public void onItemClicked(WheelView wheel, int itemIndex);

}
