/*
 * Holds a reply that wraps one Data product record.
 */
package com.garlaren.cnbuyers.zzbean;

import java.io.Serializable;

public class GoodsDetailsResult implements Serializable{
	public String response;//"SUCCESS"
	public String desc;
	public Data data;
}
