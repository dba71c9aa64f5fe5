package com.garlaren.cnbuyers.mine.addressUtils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The address wheel of the older screens: widget.datepicker.WheelView under this package's name.
 */
public class WheelView extends com.garlaren.cnbuyers.widget.datepicker.WheelView {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
