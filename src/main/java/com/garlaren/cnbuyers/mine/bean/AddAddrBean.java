/*
 * Reply data for adding or editing an address, holding only its code.
 */
package com.garlaren.cnbuyers.mine.bean;

import com.garlaren.cnbuyers.base.BaseBean;

public class AddAddrBean extends BaseBean{
	private static final long serialVersionUID = 1L;
	
	public long AddressCode;
}
