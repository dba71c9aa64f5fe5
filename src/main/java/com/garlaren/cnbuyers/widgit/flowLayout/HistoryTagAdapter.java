/*
 * Shows the historyText of each stored search as a grey tag with a light grey outline, through the
 * shared text tag adapter.
 */
package com.garlaren.cnbuyers.widgit.flowLayout;

import android.content.Context;

import com.garlaren.cnbuyers.bean.HistorySearchTable;

import java.util.List;

/**
 * Search history tags: the text of each stored search.
 */
public class HistoryTagAdapter extends TagCloudLayout.TextTagAdapter<HistorySearchTable> {

    public HistoryTagAdapter(Context context, List<HistorySearchTable> items) {
        super(context, items, 0xFF666666, 0xFFCCCCCC);
    }

    @Override
    protected CharSequence getText(HistorySearchTable item) {
        return item.historyText;
    }
}
