/*
 * Holds a reply with four order counts, send, pay, take and comment, in one IndentNumber record.
 */
package com.garlaren.cnbuyers.zzbean;

public class OrderNumber {
	public String response;
	public IndentNumber data;
	
	public class IndentNumber{
		public int send;
		public int pay;
		public int take;
		public int comment;
	}
}
