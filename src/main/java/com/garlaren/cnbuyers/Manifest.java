/*
 * Holds the app's custom permission names as string constants, grouped in a nested permission
 * class.
 */
package com.garlaren.cnbuyers;

/**
 *  
 * 自动生成的信息类	<br/>	 
 * 类描述：	<br/>	包括权限集合类	 
 */
public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE="com.garlaren.cnbuyers.permission.C2D_MESSAGE";
		public static final String JPUSH_MESSAGE="com.garlaren.cnbuyers.permission.JPUSH_MESSAGE";
	}
}
