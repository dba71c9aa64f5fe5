/*
 * Carries a share's content, title, click URL and picture URL.
 */
package com.garlaren.cnbuyers.account;

import com.garlaren.cnbuyers.base.BaseBean;

public class RegistShareBean extends BaseBean {

	public String Content;
	public String Title;
	public String ClickUrl;
	public String PictureUrl;
}
