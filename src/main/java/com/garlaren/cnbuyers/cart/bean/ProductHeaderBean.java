/*
 * Per-section header state: a check flag, a selection map and a depot name.
 */
package com.garlaren.cnbuyers.cart.bean;

import android.util.SparseArray;

public class ProductHeaderBean {
	public boolean isChecked;
	public SparseArray<Boolean> isSelectedMap;
	public String depotName;
}
