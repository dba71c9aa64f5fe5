/*
 * Holds one parameter group: a title and its option strings, shown as chips.
 */
package com.garlaren.cnbuyers.dialog;

import com.garlaren.cnbuyers.base.BaseBean;

public class ChooseParametersDialogBean extends BaseBean {

	private static final long serialVersionUID = -145588054436772818L;
	public String Title;
	public String ChooseParameters[];
}
