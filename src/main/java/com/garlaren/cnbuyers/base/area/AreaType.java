/*
 * Integer codes for area levels and picker types. The AREA_LEAVEL_* codes (1 to 3) match
 * AreaTable's Level and the history's PutRegionalType. TYPE_* gives LOCATION 1, ALL 2, PROVINCE 3,
 * CITY 4 and DISTINCT 5, while the *_NEW set gives ALL 1 through LOCATION 5, so the same number
 * means different things in the two sets.
 */
package com.garlaren.cnbuyers.base.area;

public class AreaType {
	public final static int AREA_LEAVEL_PROVINCE = 1;
	public final static int AREA_LEAVEL_CITY = 2;
	public final static int AREA_LEAVEL_DISTINCT = 3;
	
	public final static int TYPE_LOCATION = 1;
	public final static int TYPE_CITY = TYPE_LOCATION + 3;
	public final static int TYPE_DISTINCT = TYPE_LOCATION + 4;
	public final static int TYPE_ALL = TYPE_LOCATION + 1;
	public final static int TYPE_PROVINCE = TYPE_LOCATION + 2;
	public final static int TYPE_UNSELECT = 0xFF;
	
	
	public final static int TYPE_ALL_NEW = TYPE_LOCATION + 0;
	public final static int TYPE_PROVINCE_NEW = TYPE_LOCATION + 1;
	public final static int TYPE_CITY_NEW = TYPE_LOCATION + 2;
	public final static int TYPE_DISTINCT_NEW = TYPE_LOCATION + 3;
	public final static int TYPE_LOCATION_NEW = TYPE_LOCATION + 4;
}
