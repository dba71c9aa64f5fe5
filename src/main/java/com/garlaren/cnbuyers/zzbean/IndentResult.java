/*
 * Holds a reply listing orders, each as an IndentItem record.
 */
package com.garlaren.cnbuyers.zzbean;

import java.io.Serializable;
import java.util.ArrayList;

public class IndentResult implements Serializable{
	public String response; //SUCCESS
	public String desc;
	public ArrayList<IndentItem> data;
}
