/*
 * Lets a list inside a scrolling or swiping parent hand a gesture to that parent. This happens
 * when the drag is mainly sideways, or mainly downward while the list already shows its top. The
 * down position is stored, and each later move is compared with it; other moves are scrolled by
 * the list itself.
 */
package com.garlaren.cnbuyers.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 在顶部下拉或横向滑动时把触摸事件交还给父控件的ListView
 */

public class TopUpListView extends ListView {

	public TopUpListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public TopUpListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopUpListView(Context context) {
		super(context);
	}

	/**
	 * Position of the latest down event, used as the origin for each move's deltas.
	 */
	private int startX;
	private int startY;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = (int) ev.getX();
			startY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int endX = (int) ev.getX();
			int endY = (int) ev.getY();
			int dx = endX - startX;
			int dy = endY - startY;
			// A mostly downward drag while the list is scrolled to its very top lets the parent
			// intercept the gesture.
			if (dy > 0 && Math.abs(dx) < Math.abs(dy)) {
				View childView = getChildAt(0);
				if (childView != null && getFirstVisiblePosition() == 0
						&& childView.getTop() >= getListPaddingTop()) {
					getParent().requestDisallowInterceptTouchEvent(false);
					return false;
				}
			}
			// A sideways-dominant drag, such as dx 30 and dy 10, goes to the parent whatever the
			// list's scroll position.
			if (Math.abs(dx) > Math.abs(dy)) {
				getParent().requestDisallowInterceptTouchEvent(false);
				return false;
			}
			break;
		default:
			break;
		}

		// The list still processes the event and returns true, so it keeps receiving later events
		// of the gesture.
		super.onTouchEvent(ev);
		return true;
	}
}
