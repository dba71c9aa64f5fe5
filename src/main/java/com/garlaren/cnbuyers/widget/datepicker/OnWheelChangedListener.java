/*
 * Callback for a wheel's selected index changing from old to new.
 */
package com.garlaren.cnbuyers.widget.datepicker;

public interface OnWheelChangedListener {
    public void onChanged(WheelView wv, int oldIndex, int newIndex);
}
