/*
 * Serializable holder of payment fields: app, partner and prepay ids, a timestamp, nonce, package
 * value and two signatures.
 */
package com.garlaren.cnbuyers.cart.bean;

import java.io.Serializable;

public class WeixinPayBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String SignForIos;

	public String Sign;

	public String AppId;

	public long TimeStamp;

	public String PartnerId;

	public String PrePayId;

	public String NonceStr;

	public String PackageValue;

}
