/*
 * Holds a full-cut promotion's thresholds, cut amount, status and its goods ids as one string.
 */
package com.garlaren.cnbuyers.zzbean;

import java.io.Serializable;

public class FullCutBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public int id , type ,min_amount,cut_amount,min_num,status;
	public String goods_ids;

}
