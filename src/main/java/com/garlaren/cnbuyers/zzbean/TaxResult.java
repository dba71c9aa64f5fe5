/*
 * Holds a response string and a numeric tax value, which toString prints together.
 */
package com.garlaren.cnbuyers.zzbean;

public class TaxResult {
	public String response;
	public double data; 
	
	@Override
	public String toString() {
		return "TaxResult [response=" + response + ", data=" + data + "]";
	}
	
	
}
