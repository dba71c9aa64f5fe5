/*
 * Response envelope with a numeric Code, Desc text and a payload Data of type E.
 */
package com.garlaren.cnbuyers.base;

public class BaseResponseBean<E> extends BaseBean {

	private static final long serialVersionUID = 2637801762857005767L;
	public int Code;
	public String Desc;
	public E Data;

}
