/*
 * Carries a reply's response and description strings, with no payload.
 */
package com.garlaren.cnbuyers.zzbean;

public class RegisterResult {
	public String response;
	public String desc;
}
