/*
 * Models a shipping-method reply listing shipping options, each with an id, a name, a step price
 * and a store id.
 */
package com.garlaren.cnbuyers.zzbean;

import java.io.Serializable;
import java.util.ArrayList;

public class SendMethod implements Serializable {
    
	public String response;
	public String desc;
	public ArrayList<SendMethodItem> data; 
	
	public class SendMethodItem implements Serializable {
		public int shippingId;
		public String shippingName;
		public double stepPrice;
		public int storeId;
	}
}
