/*
 * Holds one banner's ids, type, code and its picture, detail and image strings as public fields on
 * BaseBean.
 */
package com.garlaren.cnbuyers.firstpage.bean;

import com.garlaren.cnbuyers.base.BaseBean;

public class BannerBean extends BaseBean {

	private static final long serialVersionUID = 1972050690684780659L;
	public int Id;
	public long AdvertId;
	public long BiddingId;
	public int Type;
	public String PictureUrl;
	public String DetailUrl;
	public String Image;
	public String Code;
}
