package com.garlaren.cnbuyers.widgit.flowLayout;

import android.content.Context;

import java.util.List;

/**
 * Other-information tags of the goods detail (e.g. origin, shipping notes).
 */
public class OtherInfoTagAdapter extends TagCloudLayout.TextTagAdapter<String> {

    public OtherInfoTagAdapter(Context context, List<String> items) {
        super(context, items, 0xFF666666, 0xFFCCCCCC);
    }

    @Override
    protected CharSequence getText(String item) {
        return item;
    }
}
