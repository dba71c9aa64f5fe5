/*
 * Exposes a static login hook that receives an openid string.
 */
package com.garlaren.cnbuyers.account;

public class UtilLoginForOther {

	public static void login(String openid){
	}
	
}
