/*
 * Models a login reply whose payload carries the user's account and profile fields, with the
 * registration time stored as an int.
 */
package com.garlaren.cnbuyers.zzbean;

public class WX_Loginresult {
	public String response;
	public String desc;

	public Data data;

	public class Data {
		public int userId;
		public String userName;
		public String email;
		public String memberType;
		public String phoneMob;
		public String realName;
		public int gender;
		public String password;

		public int regTime;

	}

}
