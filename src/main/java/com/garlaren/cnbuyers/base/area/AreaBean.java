/*
 * Carries one picked location between the UI and AreaBusiness: province, city and district names
 * and ids, coordinates, address and the level it was picked at.
 */
package com.garlaren.cnbuyers.base.area;

import com.garlaren.cnbuyers.base.BaseBean;

public class AreaBean extends BaseBean{

	private static final long serialVersionUID = 1L;

	public String Province;
	
	public String City;
	
	public String District;
	
	public int ProvinceId;
	
	public int CityId;
	
	public int DistrictId;
	
	public int LocationType;
	
	public double Lng;
	
	public double Lat;
	
	public String DetailAddress;
	
	public int OrderId;
	
	public int PutRegionalType;

	public int Id;
}
