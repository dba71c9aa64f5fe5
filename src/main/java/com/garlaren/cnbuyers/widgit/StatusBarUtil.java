/*
 * Makes the activity's status bar transparent and switches its icon colour. setStatusBarDarkMode
 * is the entry point: below API 23 it does nothing, otherwise it calls setLollipopStatusBar. That
 * method sets the window flags and inserts a tagged placeholder view as the first child of the
 * content frame. It also sets every other content child's top margin to the status bar height,
 * then calls setMeizuDarkStatusBar to set the icon colour. The tag lets a repeated call find and
 * replace the earlier placeholder. getStatusBarHeight supplies the height used for the placeholder
 * and the margins.
 */
package com.garlaren.cnbuyers.widgit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

/**
 * 修改状态栏为全透明
 */
public class StatusBarUtil {

	private final static String TAG = "StyleBar";
	private static final String STATUS_BAR_TAG = "statusBarView";
	private static final String MARGIN_ADDED_TAG = "marginAdded";

	/**
	 * Returns true only when the reflective vendor flag update succeeds; the API 23 system UI
	 * change is applied either way and does not affect the result.
	 */
	public static boolean setMeizuDarkStatusBar(Activity activity, boolean dark) {
		Window window = activity.getWindow();
		//android6.0及以上版本使用
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Only the light status bar flag follows dark; the other system UI flags are kept.
			View decorView = window.getDecorView();
			// LAYOUT_FULLSCREEN is OR-ed in on each call so content keeps drawing under the bar;
			// LIGHT_STATUS_BAR asks for dark icons, so dark=true sets it and dark=false clears
			// only that bit.
			int uiFlags = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			if (dark) {
				uiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			} else {
				uiFlags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			}
			decorView.setSystemUiVisibility(uiFlags);
		}
		//魅族机型通过反射设置状态栏图标颜色
		if (window != null) {
			try {
				WindowManager.LayoutParams lp = window.getAttributes();
				// Looks up hidden fields by name; where the platform lacks them getDeclaredField
				// throws, and the catch below returns false.
				Field darkFlag = WindowManager.LayoutParams.class
						.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
				Field meizuFlags = WindowManager.LayoutParams.class
						.getDeclaredField("meizuFlags");
				darkFlag.setAccessible(true);
				meizuFlags.setAccessible(true);
				// getInt(null) reads the static bit mask, while getInt(lp) reads the instance
				// flags of this window.
				int bit = darkFlag.getInt(null);
				int value = meizuFlags.getInt(lp);
				if (dark) {
					value |= bit;
				} else {
					value &= ~bit;
				}
				meizuFlags.setInt(lp, value);
				// Writing the field alone does not update the window; setAttributes is what
				// applies the changed flags.
				window.setAttributes(lp);
				return true;
			} catch (Exception e) {
				return false;
			}
		} else {
			return false;
		}
	}


	/**
	 * 设置沉浸式状态栏
	 *
	 * @param activity 当前界面
	 * @param dark     状态栏文字,图片,是否为黑色,是否变暗
	 */
	public static void setStatusBarDarkMode(Activity activity, boolean dark) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			setLollipopStatusBar(activity, dark);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setKitKatStatusBar(activity);
		}
	}

	private static void setLollipopStatusBar(Activity activity, boolean dark) {
		Window window = activity.getWindow();
		// Needed for setStatusBarColor below to take effect.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		if (dark) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(Color.TRANSPARENT);
			// Replaces the whole system UI visibility, dropping LIGHT_STATUS_BAR; the icon-colour
			// call at the end sets that bit again when dark.
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			);

		} else {
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// Zero clears all system UI flags, including any light status bar bit set earlier.
			window.getDecorView().setSystemUiVisibility(0);
		}
		ViewGroup mContentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
		// Removing the placeholder from a previous call keeps exactly one in the content frame.
		View oldStatusBarView = mContentView.findViewWithTag(STATUS_BAR_TAG);
		if (oldStatusBarView != null) {
			mContentView.removeView(oldStatusBarView);
		}
		View mStatusBarView = new View(activity);
		mStatusBarView.setTag(STATUS_BAR_TAG);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getStatusBarHeight(activity) + 100);
		// Index 0 puts the placeholder first in drawing order, behind the other children.
		mContentView.addView(mStatusBarView, 0, lp);
		mStatusBarView.setFitsSystemWindows(false);
		ViewCompat.requestApplyInsets(mStatusBarView);
		// Starts at 1 to skip the placeholder just inserted; with a bar height of 72 px, each
		// child ends at topMargin 72 no matter how often this runs.
		for (int i = 1; i < mContentView.getChildCount(); i++) {
			View tempContentView = mContentView.getChildAt(i);
			// Each child is assumed to be a View with FrameLayout params; topMargin is
			// assigned, not added, so repeated calls do not stack.
			FrameLayout.LayoutParams tempLayoutParam = (FrameLayout.LayoutParams) tempContentView.getLayoutParams();
			tempLayoutParam.topMargin = getStatusBarHeight(activity);
			tempContentView.setLayoutParams(tempLayoutParam);
			tempContentView.setFitsSystemWindows(false);
			ViewCompat.requestApplyInsets(tempContentView);
		}

		// Runs last so its light status bar bit survives the setSystemUiVisibility call above.
		setMeizuDarkStatusBar(activity, dark);
	}

	/**
	 * Walks the tree depth first and logs each child's class with its parent's class name; for
	 * ViewGroups it also logs the child count before recursing.
	 */
	private static void logViewTree(ViewGroup mContentView, String className) {
		if (mContentView==null){return;}
		int childCount = mContentView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childAt = mContentView.getChildAt(i);
			if (childAt instanceof ViewGroup) {
				Log.i(TAG, "getButtons: 当前" + childAt.getClass().getName() + "上一个className=" + className);
				ViewGroup v = (ViewGroup) childAt;
				Log.i(TAG, "getButtons: " + i + "--" + v.getChildCount());
				logViewTree(v, childAt.getClass().getName());
			} else {
				Log.i(TAG, "getButtons1:  当前" + childAt.getClass().getName() + "上一个className=" + className);
			}
		}
	}

	/**
	 * Sets the translucent flag and undoes earlier adjustments: it drops the tagged placeholder
	 * and takes the bar height off the first content child's margin if that child is marked.
	 */
	private static void setKitKatStatusBar(Activity activity) {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		ViewGroup mContentView = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
		View mContentChild = mContentView.getChildAt(0);
		removeStatusBarView(activity);
		removeTopMargin(mContentChild, getStatusBarHeight(activity));
		if (mContentChild != null) {
			mContentChild.setFitsSystemWindows(false);
		}
	}

	private static void removeStatusBarView(Activity activity) {
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		// findViewWithTag searches the whole decor tree, not just its direct children.
		View StatusBarView = decorView.findViewWithTag(STATUS_BAR_TAG);
		if (StatusBarView != null) {
			decorView.removeView(StatusBarView);
		}
	}

	private static void removeTopMargin(View mContentChild, int statusBarHeight) {
		// The tag makes the subtraction happen once: a child with topMargin 72 and the tag drops
		// to 0 and loses the tag, so a second call leaves it unchanged.
		if (mContentChild != null && MARGIN_ADDED_TAG.equals(mContentChild.getTag())) {
			/**
			 * 修改Margin属性去除状态栏高度
			 */
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mContentChild.getLayoutParams();
			layoutParams.topMargin -= statusBarHeight;
			mContentChild.setLayoutParams(layoutParams);
			mContentChild.setTag(null);
		}
	}

	/**
	 * 获取状态栏高度，获取不到时返回0
	 *
	 * @param context
	 * @return
	 */
	public static int getStatusBarHeight(Context context) {
		int heightValue = 0;
		// getIdentifier returns 0 when the framework has no such dimension, which leaves the
		// height at 0; getDimensionPixelOffset truncates the size to whole pixels.
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");    //获取高度资源ID
		if (resId > 0) {
			heightValue = context.getResources().getDimensionPixelOffset(resId);            //获取高度原始像素值
		}
		return heightValue;            //返回状态栏高度
	}
}
