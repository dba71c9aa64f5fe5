/*
 * Models a message-list reply whose items each have an id, a title, content, an add time kept as
 * text and an integer news field.
 */
package com.garlaren.cnbuyers.zzbean;

import java.io.Serializable;
import java.util.ArrayList;

public class SystemMessage implements Serializable {
	

	public String response;
	public String desc;
	public ArrayList<SystemMessageItem> data; 
	

	public class SystemMessageItem implements Serializable {
		public int msgId;
		public String title;
		public String content;
		public String addTime;
		public int news;
	}


}
