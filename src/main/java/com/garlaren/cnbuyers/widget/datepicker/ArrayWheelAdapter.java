/*
 * Wraps an array so row i shows the text of items[i]; a null array gives no rows.
 */
package com.garlaren.cnbuyers.widget.datepicker;

import android.content.Context;

import com.garlaren.cnbuyers.widgit.wheelview.adapters.AbstractWheelTextAdapter;

/**
 * Wheel adapter over an array: row i shows items[i].toString().
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (items != null && index >= 0 && index < items.length) {
            T item = items[index];
            // CharSequence items are returned as they are, keeping any spans; others go through
            // String.valueOf, so a null element shows "null".
            return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
        }
        // Indexes outside the array give null.
        return null;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }
}
