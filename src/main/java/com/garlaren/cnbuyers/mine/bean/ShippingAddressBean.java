/*
 * A shipping address with its code, default flag, contact, and province, city and district each as
 * a code plus name. parseAddrInfo binds JSON keys to these capitalized field names.
 */
package com.garlaren.cnbuyers.mine.bean;

import com.garlaren.cnbuyers.base.BaseBean;

/**
 * 收货地址Bean类
 *
 */
public class ShippingAddressBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	public long AddressCode;
	public String Address;
	public boolean IsDefault;
	public String ContactName;
	public String ContactTel;
	public int ProvinceCode;
	public String Province;
	public int CityCode;
	public String City;
	public int DistrictCode;
	public String District;
}
