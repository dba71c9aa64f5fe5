/*
 * Shows each special-offer string unchanged, with red text and a red outline like the coupon tags.
 */
package com.garlaren.cnbuyers.widgit.flowLayout;

import android.content.Context;

import java.util.List;

/**
 * Special-offer tags of the goods detail (e.g. "满100减10").
 */
public class SpecialTagAdapter extends TagCloudLayout.TextTagAdapter<String> {

    public SpecialTagAdapter(Context context, List<String> items) {
        super(context, items, 0xFFD8242D, 0xFFD8242D);
    }

    @Override
    protected CharSequence getText(String item) {
        return item;
    }
}
