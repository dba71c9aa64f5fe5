/*
 * Lists the tracking steps of a shipment as a vertical timeline, one row per ExpressQueryListItem,
 * each showing its text and time. getView recycles rows through a holder. Based on position, it
 * hides the line above the first point and the line below the last one, and gives the first point
 * its own image.
 */
package com.garlaren.cnbuyers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.bean.ExpressQueryListItem;

import java.util.ArrayList;

public class ExpressQueryAdapter extends BaseAdapter {

	private ArrayList<ExpressQueryListItem> items;
	private Context context;
	private LayoutInflater inflater;

	public ExpressQueryAdapter(Context context,
			ArrayList<ExpressQueryListItem> items) {
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Swaps the list reference only; notifyDataSetChanged is needed to redraw.
	 */
	public void setItems(ArrayList<ExpressQueryListItem> items){
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		final ViewHolder2 holder2;
		if (view == null) {
			holder2 = new ViewHolder2();
			view = inflater.inflate(R.layout.express_query_list_item_layout, null);
			holder2.topLine = (ImageView)view.findViewById(R.id.line1);
			holder2.point = (ImageView)view.findViewById(R.id.point_img);
			holder2.bottomLine = (ImageView)view.findViewById(R.id.line2);
			holder2.infoText = (TextView)view.findViewById(R.id.express_info_tv);
			holder2.timeText = (TextView)view.findViewById(R.id.express_time_tv);

			view.setTag(holder2);
		} else {
			holder2 = (ViewHolder2) view.getTag();
		}

		// With three items, position 0 hides the top line and uses express_point2, position 1
		// shows both lines, and position 2 hides the bottom line. With a single item the first
		// branch wins, so the bottom line stays visible.
		if (position == 0){
			holder2.topLine.setVisibility(View.GONE);
			holder2.point.setBackgroundResource(R.drawable.express_point2);
			holder2.bottomLine.setVisibility(View.VISIBLE);
		}else if (position == items.size()-1){
			holder2.topLine.setVisibility(View.VISIBLE);
			holder2.point.setBackgroundResource(R.drawable.express_point1);
			holder2.bottomLine.setVisibility(View.GONE);
		}else {
			holder2.topLine.setVisibility(View.VISIBLE);
			holder2.point.setBackgroundResource(R.drawable.express_point1);
			holder2.bottomLine.setVisibility(View.VISIBLE);
		}


		// The item's getContext value is its step text, set into the info view.
		holder2.infoText.setText(items.get(position).getContext());
		holder2.timeText.setText(items.get(position).getTime());
		return view;
	}

	class ViewHolder2 {
		ImageView topLine;
		ImageView point;
		ImageView bottomLine;
		TextView  infoText;
		TextView  timeText;
	}
}
