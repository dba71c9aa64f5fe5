/*
 * Holds a reply listing hot search words, one string per HotGoods entry.
 */
package com.garlaren.cnbuyers.zzbean;

import java.util.ArrayList;

public class HotSearchGoods {
	public String response;
	public ArrayList<HotGoods> data ;
	
	public class HotGoods{
		public String hotWords;
	}
	
}
