/*
 * Carries the content of a two-button dialog: a title and a body, each as a resource id or as
 * text, plus each button's resource, text and click listener.
 */
package com.garlaren.cnbuyers.dialog;

import android.view.View;

import com.garlaren.cnbuyers.base.BaseBean;

public class DialogBean extends BaseBean {

	private static final long serialVersionUID = -145588054436772818L;
	// 标题资源 @StringRes或者文字
	public int TitleRes;
	public String Title;
	public int ContentRes;
	public String Content;

	//左按钮资源
	public int LeftRes;
	//左按钮文字
	public String LeftTxt;
	//左按钮点击事件
	public View.OnClickListener LeftListener;

	//右按钮资源
	public int RightRes;
	//右按钮文字
	public String RightTxt;
	//右按钮点击事件
	public View.OnClickListener RightListener;
}
