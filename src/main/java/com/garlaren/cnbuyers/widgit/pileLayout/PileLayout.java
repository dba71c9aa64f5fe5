package com.garlaren.cnbuyers.widgit.pileLayout;

import android.content.Context;
import android.util.AttributeSet;

import com.garlaren.cnbuyers.widget.FlowLayout;

/**
 * A pile of avatars: children in a row, each overlapping the previous one by 10dp (later ones on
 * top), wrapping to a new row 4dp lower when the width is used up.
 */
public class PileLayout extends FlowLayout {

    public PileLayout(Context context) {
        this(context, null);
    }

    public PileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        setSpacing(-(int) (10 * density), (int) (4 * density));
    }
}
