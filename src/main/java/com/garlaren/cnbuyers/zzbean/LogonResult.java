/*
 * Holds a login reply whose data gives the user's id, type, names, contact details, registration
 * time and gender, all as strings.
 */
package com.garlaren.cnbuyers.zzbean;

import java.io.Serializable;

public class LogonResult implements Serializable{

	private static final long serialVersionUID = 1L;
	public String response;
	public String desc;
	public Data data;
	
	/**
	 * Within this file this inner Data shadows the package's product Data class.
	 */
	public class Data implements Serializable{
		private static final long serialVersionUID = 1L;
		public String userId; 
		public String memberType; 
		public String userName; 
		public String password; 
		public String phoneMob;
		public String regTime;
		public String email;
		public String realName; 
		public String gender;
	}
}
