/*
 * Holds a payment-method reply with a response code, a description and a list of payment options,
 * each tied to a store.
 */
package com.garlaren.cnbuyers.zzbean;

import java.io.Serializable;
import java.util.ArrayList;

public class PayMethod {
	
	public String response;
	public String desc;
	public ArrayList<PayMethodItem> data; 
	
	public class PayMethodItem implements Serializable
	{
		public int paymentId;	
		public String paymentName;
		public int storeId;
		public String paymentCode;
	}
}
