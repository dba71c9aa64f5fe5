/*
 * Holds a reply with a three-level category tree: each Commodity holds Category entries, and each
 * Category holds Cate entries, which carry no fields of their own.
 */
package com.garlaren.cnbuyers.zzbean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommodityCateGoryResult implements Serializable
{  
	/**
	 * A fixed serialVersionUID keeps earlier serialized forms readable after fields change;
	 * without one, Java derives an id from the class's shape, and that id changes with it.
	 */
	private static final long serialVersionUID = 1L;
	public String response ; //SUCCESS
	public ArrayList<Commodity> data ;
	public class Commodity implements Serializable{
		private static final long serialVersionUID = 1L;
		public int cateId;
		public String cateName ;
		public String cateImg ;
		public ArrayList<Category> categories ;
		public class Category implements Serializable{
			private static final long serialVersionUID = 1L;
			public int cateId;
			public String cateImg ;
			public String cateName ;
			public ArrayList<Cate> categories ;
			public class Cate implements Serializable{
				private static final long serialVersionUID = 1L;
			}
		}
	}
	
}
