package com.garlaren.cnbuyers.mine.addressUtils;

import android.content.Context;

/**
 * The address wheel of the older screens: widgit.wheelview.WheelView under this package's name.
 */
public class WheelView extends com.garlaren.cnbuyers.widgit.wheelview.WheelView {

    public WheelView(Context context) {
        super(context);
    }
}
