package com.garlaren.cnbuyers.widgit.wheelview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wheel of the reason / express-company popups: widget.datepicker.WheelView under this
 * package's name. This package's listeners extend the datepicker ones, so addChangingListener and
 * addScrollingListener take them directly.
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
