/*
 * Holds a reply with a single ifShow string; this inner Data shadows the package's product Data
 * here.
 */
package com.garlaren.cnbuyers.zzbean;

public class IsSoldOut {

	public String response;
	public Data data;

	public class Data {
	    public String ifShow;
	}
}
