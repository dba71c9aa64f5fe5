package com.garlaren.cnbuyers.widgit;

import android.widget.AdapterView;

/**
 * Row taps of a dialog list. DialogListAdapter reports onItemClick(null, null, position, 0).
 */
public interface DialogItemClickListener extends AdapterView.OnItemClickListener {
}
