/*
 * Models a shipping-detail reply whose payload holds customs and logistics fields, plus a list of
 * status entries that each have a creation time, a status and a result.
 */
package com.garlaren.cnbuyers.zzbean;

import java.util.ArrayList;

public class SendDetails
{
	public String response;
	public String desc;
	
	public CustomsDetails data;
	
	public class CustomsDetails
	{
		public String Status;
		public String LogisticsNo;
		public String OrderNo;
		public String Result;
		public String PaySource;
		public String CheckMsg;
		public String MftNo;
		
		public String CheckFlg;
		public String LogisticsName;
		
		public ArrayList<SendProcess> MftInfos;
		
		public class SendProcess
		{
			public String CreateTime;
			public String Status;
			public String Result;
		}
	}
}
