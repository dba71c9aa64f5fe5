/*
 * Shows each hot search word unchanged, as a grey tag with a light grey outline.
 */
package com.garlaren.cnbuyers.widgit.flowLayout;

import android.content.Context;

import java.util.List;

/**
 * Hot search word tags.
 */
public class HotTagAdapter extends TagCloudLayout.TextTagAdapter<String> {

    public HotTagAdapter(Context context, List<String> items) {
        super(context, items, 0xFF666666, 0xFFCCCCCC);
    }

    @Override
    protected CharSequence getText(String item) {
        return item;
    }
}
