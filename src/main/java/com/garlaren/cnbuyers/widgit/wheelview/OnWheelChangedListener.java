package com.garlaren.cnbuyers.widgit.wheelview;

/**
 * widget.datepicker.OnWheelChangedListener typed on this package's WheelView. Only add it to a
 * widgit.wheelview.WheelView.
 */
public interface OnWheelChangedListener extends com.garlaren.cnbuyers.widget.datepicker.OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);

    @Override
    default void onChanged(com.garlaren.cnbuyers.widget.datepicker.WheelView wheel, int oldValue, int newValue) {
        onChanged((WheelView) wheel, oldValue, newValue);
    }
}
