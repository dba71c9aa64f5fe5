/*
 * Carries a reply's response and description strings and a single integer payload.
 */
package com.garlaren.cnbuyers.zzbean;

public class ResponseResult {

	public String response;
	public String desc;
	public int data;
}
