/*
 * Gson target for the return-goods query reply: the response code, message text and item list.
 */
package com.garlaren.cnbuyers.returngoods;

import java.util.ArrayList;

public class ReturnGoodsResult {
	public String response;
	public String desc;
	public ArrayList<ReturnGoodsItem> data;
}
