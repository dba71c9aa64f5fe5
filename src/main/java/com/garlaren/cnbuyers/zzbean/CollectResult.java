/*
 * Holds a reply whose data lists collected entries, each with item and user ids, image, name,
 * price and added time.
 */
package com.garlaren.cnbuyers.zzbean;

import java.util.ArrayList;

public class CollectResult {
	public String desc;
	public String response;
	public ArrayList<Collection> data;
	
	public class Collection{
		public int itemId;
		public int userId;
		public String defaultImage;
		public String goodsName;
		public double price;
		public String adddTime;
	}
}
