/*
 * Backs a dialog's list of text options, each with an optional leading icon. The constructor fixes
 * the labels, the icon ids and the hasIcons choice. On first inflation getView picks the icon
 * layout or a centred one, then fills in the label and the icon. Option taps reach the
 * DialogItemClickListener only in the no-icon mode, where each label gets its own click handler.
 */
package com.garlaren.cnbuyers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.widgit.DialogItemClickListener;

public class DialogListAdapter extends BaseAdapter {

	private String[] labels;
	private int[] iconIds;
	private boolean hasIcons;
	private DialogItemClickListener itemClickListener;
	private LayoutInflater inflater;

	/**
	 * @param labels textview 显示的字
	 * @param iconIds 前面图标
	 * @param hasIcons 是否有前面图标
	 */
	public DialogListAdapter(Context context, DialogItemClickListener listener, String[] labels, int[] iconIds, boolean hasIcons) {
		this.labels = labels;
		this.iconIds = iconIds;
		inflater = LayoutInflater.from(context);
		this.hasIcons = hasIcons;
		this.itemClickListener = listener;
	}

	@Override
	public int getCount() {
		// The label array sets the row count. iconIds, when non-empty, must be at least as long,
		// because it is indexed by the same position.
		return labels.length;
	}

	@Override
	public Object getItem(int i) {
		return labels[i];
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id){
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder2 holder;
		if (view == null) {
			// 如果没有图片和按钮用居中布局
			if (hasIcons) {
				view = inflater.inflate(R.layout.dialog_list_item, null);
			}else {
				view = inflater.inflate(R.layout.dialog_list_item_align_center, null);
			}
			holder = new ViewHolder2();
			holder.icon = (ImageView) view.findViewById(R.id.dialog_item_image);
			holder.text = (TextView) view.findViewById(R.id.dialog_item_text);
			view.setTag(holder);
		} else {
			holder = (ViewHolder2) view.getTag();
		}
		if (!hasIcons) {
			holder.text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The listener receives only the position; parent, view and id are passed as
					// null, null and 0.
					itemClickListener.onItemClick(null, null, position, 0);
				}
			});
		}
		// findViewById returns null when the inflated layout has no such view, so this guard lets
		// a layout without an image view through.
		if (holder.icon != null) {
			if (iconIds != null && iconIds.length != 0) {
				holder.icon.setImageResource(iconIds[position]);
				holder.icon.setVisibility(View.VISIBLE);
			}else {
				holder.icon.setVisibility(View.GONE);
			}
		}
		holder.text.setText(labels[position]);
		return view;
	}

	class ViewHolder2 {
		ImageView icon;
		TextView text;
	}
}
