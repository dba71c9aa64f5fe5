/*
 * Shows help questions as a list of titles, one row per QuestionListItem held by reference. Rows
 * are recycled through a one-field holder kept in the view tag, and only the title is bound.
 */
package com.garlaren.cnbuyers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.bean.QuestionListItem;

import java.util.ArrayList;

public class HelpAdapter extends BaseAdapter {

	private ArrayList<QuestionListItem> questions;
	private Context context;
	private LayoutInflater inflater;

	public HelpAdapter(Context context,
								 ArrayList<QuestionListItem> questions) {
		this.questions = questions;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the list reference, and getCount reads the new list from then on; the view
	 * refreshes after notifyDataSetChanged.
	 */
	public void setQuestions(ArrayList<QuestionListItem> questions){
		this.questions = questions;
	}
	
	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public Object getItem(int i) {
		return questions.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Ids equal positions, so they change whenever the list changes.
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		final ViewHolder2 holder2;
		if (view == null) {
			holder2 = new ViewHolder2();
			view = inflater.inflate(R.layout.help_list_item_layout, null);
			holder2.titleText = (TextView) view.findViewById(R.id.title_tv);
			view.setTag(holder2);
		} else {
			holder2 = (ViewHolder2) view.getTag();
		}

		holder2.titleText.setText(questions.get(position).getTitle());

		return view;
	}


	class ViewHolder2 {

		TextView titleText;
	}
}
