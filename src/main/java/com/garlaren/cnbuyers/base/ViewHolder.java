/*
 * Wraps one inflated list row and caches its child views by id, so adapters can fill rows without
 * repeated findViewById calls. The static get either builds a new holder, which inflates the
 * layout and tags the row with itself, or recovers the holder from a recycled row's tag. Adapters
 * then call the chained setters and return getConvertView. Every setter goes through getView,
 * whose cast must match the actual widget type.
 */
package com.garlaren.cnbuyers.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.widget.AdapterListView;

import java.util.HashSet;
import java.util.Set;

public class ViewHolder {
	/**
	 * Child views keyed by resource id, filled lazily by getView.
	 */
	private SparseArray<View> mViews;
	private View mConvertView;
	/**
	 * Set only in the constructor, so a holder recovered from a recycled row keeps the position it
	 * was created with.
	 */
	private int mPosition;
	private Set<Integer> mSeletedImg = new HashSet<Integer>();
	public ImageView image;

	/**
	 * 当第一次加载时需要加载的布局
	 * 
	 * @param context
	 * @param parent
	 * @param layoutId
	 * @param position
	 */
	public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		this.setmPosition(position);
		this.mViews = new SparseArray<View>();
		// attachToRoot is false: parent supplies the layout parameters, but the list view attaches
		// the row itself.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag lets get() find this holder again when the row is recycled.
		mConvertView.setTag(this);
	}

	/**
	 * 拿到一个ViewHolder对象
	 * 
	 * @param context
	 * @param convertView
	 * @param parent
	 * @param layoutId
	 * @param position
	 * @return
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		ViewHolder holder = null;
		if (convertView == null) {
			View view = View.inflate(context, R.layout.item_user_layout, null);
			holder = new ViewHolder(context, parent, layoutId, position);
			view.setTag(holder);
		} else {
			// A recycled convertView must have been produced by this class, otherwise the tag cast
			// fails.
			holder = (ViewHolder) convertView.getTag();
		}
		return holder;
	}

	/**
	 * 通过控件的Id获取对于的控件，如果没有则加入views
	 * 
	 * @param viewId
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		mPosition = getmPosition();
		View view = mViews.get(viewId);
		// The first request for an id searches the row, and later requests hit the cache. A
		// missing id stores null, so it is searched again on the next request.
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		// Unchecked cast: if the view is not the type the caller assigns it to, a
		// ClassCastException is raised at the call site.
		return (T) view;
	}

	public View getConvertView() {
		return mConvertView;
	}

	/**
	 * 为TextView设置字符串
	 * 
	 * @param viewId
	 * @param text
	 * @return
	 */
	public ViewHolder setText(int viewId, String text) {
		TextView tv = getView(viewId);
		tv.setText(text);
		// Returning the holder allows chaining, e.g. holder.setText(a, x).setText(b, y).
		return this;
	}

	/**
	 * 获取TextView设置字符串
	 * 
	 * @param viewId
	 * @return
	 */
	public String getText(int viewId) {
		TextView tv = getView(viewId);
		return tv.getText().toString();
	}

	/**
	 * 为ImageView设置图片
	 * 
	 * @param viewId
	 * @param resId
	 * @return
	 */
	public ViewHolder setImageResource(int viewId, int resId) {
		ImageView iv = getView(viewId);
		iv.setImageResource(resId);
		return this;
	}

	/**
	 * 为ImageView设置背景图片
	 * 
	 * @param viewId
	 * @param resId
	 * @return
	 */
	public ViewHolder setBackgroundResource(int viewId, int resId) {
		ImageView iv = getView(viewId);
		iv.setBackgroundResource(resId);
		return this;
	}

	/**
	 * 为ImageView设置图片
	 * 
	 * @param viewId
	 * @param bm
	 * @return
	 */
	public ViewHolder setImageBitmap(int viewId, Bitmap bm) {
		ImageView iView = getView(viewId);
		iView.setImageBitmap(bm);
		return this;
	}

	/**
	 * 为FrameLayout设置点击事件
	 * 
	 * @param id
	 * @param onClickListener
	 * @return
	 */
	public ViewHolder setFragLayoutClick(int id, View.OnClickListener onClickListener) {
		FrameLayout frameLayout = (FrameLayout) getView(id);
		frameLayout.setOnClickListener(onClickListener);
		return this;
	}

	/**
	 * 为ImageView设置点击事件
	 * 
	 * @param viewId
	 * @param onClickListener
	 * @return
	 */
	public ViewHolder setImgOnClick(int viewId, View.OnClickListener onClickListener) {
		ImageView imageView = getView(viewId);
		imageView.setOnClickListener(onClickListener);
		return this;
	}

	/**
	 * 为TextView,Button设置点击事件
	 * 
	 * @param viewId
	 * @param onClickListener
	 * @return
	 */
	public ViewHolder setBtnOnClick(int viewId, View.OnClickListener onClickListener) {
		TextView textView = getView(viewId);
		textView.setOnClickListener(onClickListener);
		return this;
	}

	public ViewHolder setOnChecked(int viewId, CompoundButton.OnCheckedChangeListener onClickListener) {
		CheckBox checkBox = getView(viewId);
		checkBox.setOnCheckedChangeListener(onClickListener);
		return this;
	}

	/**
	 * 为ImageView设置长点击事件
	 * 
	 * @param pos
	 *            position
	 * @param viewId
	 * @param onLongClickListener
	 * @return
	 */
	public ViewHolder setImaOnLongClick(int pos, int viewId, View.OnLongClickListener onLongClickListener) {
		ImageView imageView = getView(viewId);
		imageView.setOnLongClickListener(onLongClickListener);
		// pos is stored as the image's tag, so the long-click listener can read from the view
		// which item was pressed.
		imageView.setTag(Integer.valueOf(pos));
		return this;
	}

	public int getmPosition() {
		return mPosition;
	}

	public void setmPosition(int mPosition) {
		this.mPosition = mPosition;
	}

	/**
	 * 给adapterlistview设置适配器
	 * 
	 * @param viewId
	 * @param adapter
	 */
	public void setListView(int viewId, BaseAdapter adapter) {
		// The id must name an AdapterListView in the row layout.
		AdapterListView listView = getView(viewId);
		listView.setAdapter(adapter);
	}

	/**
	 * 设置普通的listview
	 * 
	 * @param viewId
	 * @param adapter
	 */
	public void setNormalListView(int viewId, BaseAdapter adapter) {
		ListView listView = getView(viewId);
		listView.setAdapter(adapter);
	}

	/**
	 * 水平内容listview
	 * 
	 * @param viewId
	 * @param adapter
	 */
	public void setHorizontalListView(int viewId, BaseAdapter adapter) {
		// The id must refer to a GridView.
		GridView listView = getView(viewId);
		listView.setAdapter(adapter);
	}

}
