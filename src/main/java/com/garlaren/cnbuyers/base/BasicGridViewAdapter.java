package com.garlaren.cnbuyers.base;

import android.content.Context;
import android.widget.BaseAdapter;

/**
 * Grid adapter over parallel arrays of icons and labels (one cell each); subclasses build the cell
 * in getView.
 */
public abstract class BasicGridViewAdapter extends BaseAdapter {

    protected Context mContext;
    protected int[] drawables;
    protected String[] texts;

    public BasicGridViewAdapter(Context context, int[] drawables, String[] texts) {
        this.mContext = context;
        this.drawables = drawables;
        this.texts = texts;
    }

    @Override
    public int getCount() {
        return texts == null ? 0 : texts.length;
    }

    @Override
    public Object getItem(int position) {
        return texts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
