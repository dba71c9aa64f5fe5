/*
 * Lets an edit box react to taps on its left and right compound drawables. When the finger lifts,
 * onTouchEvent checks the right drawable before the left. It calls the matching registered
 * listener and consumes the event. Any other touch, or a lift outside both strips, goes to the
 * normal EditText handling.
 */
package com.garlaren.cnbuyers.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 扩展编辑框，处理drawableLeft和drawableRight点击事件
 * 
 */
public class EditTextClick extends EditText {

	/**
	 * Called when a lift lands over the right drawable; while null, right-side taps are not
	 * intercepted.
	 */
	private DrawableRightListener mRightListener;
	private DrawableLeftListener mLeftListener;

	public EditTextClick(Context context) {
		super(context);
	}

	public EditTextClick(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditTextClick(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * drawableLeft点击监听器
	 * 
	 * @param listener
	 */
	public void setDrawableLeftListener(DrawableLeftListener listener) {
		this.mLeftListener = listener;
	}

	/**
	 * drawableRight点击监听器
	 * 
	 * @param listener
	 */
	public void setDrawableRightListener(DrawableRightListener listener) {
		this.mRightListener = listener;
	}

	/**
	 * 右边
	 * 
	 */
	public interface DrawableRightListener {
		public void onDrawableRightClick(View view);
	}

	/**
	 * 左边
	 * 
	 */
	public interface DrawableLeftListener {
		public void onDrawableLeftClick(View view);
	}

	/**
	 * Indexes into the four-entry array from getCompoundDrawables, which is ordered left, top,
	 * right, bottom; only the left and right entries are used here.
	 */
	final int DRAWABLE_LEFT = 0;
	final int DRAWABLE_TOP = 1;
	final int DRAWABLE_RIGHT = 2;
	final int DRAWABLE_BOTTOM = 3;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// The right side is tested first, so the left listener runs only when the right one is
			// unset or the lift missed it.
			if (mRightListener != null) {
				Drawable rightDrawable = getCompoundDrawables()[DRAWABLE_RIGHT];
				// The hit strip is as wide as the drawable's bounds, measured in from the view's right edge.
				// Example: view width 1080, drawable width 48 gives x of 1032 or more.
				if (rightDrawable != null
						&& event.getX() >= (getWidth() - rightDrawable
								.getBounds().width())) {
					mRightListener.onDrawableRightClick(this);
					// Returning true consumes the lift, so the base class does not also handle it.
					return true;
				}
			}
			if (this.mLeftListener != null) {
				Drawable leftDrawable = getCompoundDrawables()[DRAWABLE_LEFT];
				// The left strip runs from x 0 to the drawable's bounds width, so a 48-pixel
				// drawable catches x up to 48; the view's padding is not added.
				if (leftDrawable != null
						&& event.getX() <= (leftDrawable
								.getBounds().width())) {
					mLeftListener.onDrawableLeftClick(this);
					return true;
				}
			}
			break;
		}

		// Down and move events, and lifts that hit neither strip, keep the normal editing
		// behaviour.
		return super.onTouchEvent(event);
	}
}
