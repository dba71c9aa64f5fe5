/*
 * Base adapter holding a context and a data object of type T for subclasses, which supply getView.
 */
package com.garlaren.cnbuyers.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 公用的适配器
 * 
 * 
 * @param <T>
 */
public class BasicAdapter<T> extends BaseAdapter {
	protected Context context;
	protected T list;

	public BasicAdapter(Context mContext, T list) {
		this.list = list;
		this.context = mContext;
	}

	@Override
	public int getCount() {
		int count = 0;
		// Only ArrayList and HashMap are counted; any other T, or a null list (instanceof is false
		// for null), yields zero rows.
		if (list instanceof ArrayList) {
			count = (ArrayList) list == null ? 0 : ((ArrayList) list).size();
		} else if (list instanceof HashMap) {
			count = (HashMap) list == null ? 0 : ((HashMap) list).size();
		}
		return count;
	}

	public Object getItem(int position) {
		// Returns the position itself, not the element; subclasses read list directly.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

}
