/*
 * Holds a picture's id and URL as public fields, in two differently named pairs.
 */
package com.garlaren.cnbuyers.firstpage.bean;

import com.garlaren.cnbuyers.base.BaseBean;

public class PictureBean extends BaseBean {
	
	private static final long serialVersionUID = 1L;
	
	public String PictureUrl;
	public String PictureId;
	public String PicId;
	public String PicUrl;
}
