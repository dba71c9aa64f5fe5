/*
 * Holds a reply of a response and desc string plus a list of addresses. Each MyAddress is a flat
 * record of ids, recipient, phone, zipcode and region names.
 */
package com.garlaren.cnbuyers.zzbean;

import java.io.Serializable;
import java.util.List;

public class AllGainsAddressResult implements Serializable{
	public String desc;
	public String response;
	public List<MyAddress> data;
	
	/**
	 * A non-static inner class, so each MyAddress belongs to an enclosing AllGainsAddressResult;
	 * DefalutAddress reuses this type.
	 */
	public class MyAddress implements Serializable{
		public int addrId;
		public int userId;
		public String consignee;
	    public String address;
	    public String phoneMob;
	    public int addrStatus;
	    public String zipcode;
	    public String regionId;
	    public String regionName;
	    public String regionName2;
	}
}
