/*
 * Holds a reply with a single address, reusing the MyAddress record from AllGainsAddressResult.
 */
package com.garlaren.cnbuyers.zzbean;

public class DefalutAddress {
	public String response;
	public String desc;
	public AllGainsAddressResult.MyAddress data;
}
