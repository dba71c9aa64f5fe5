/*
 * Groups one cart section as a flat list: a header at position 0, then the product rows, then a
 * footer last.
 */
package com.garlaren.cnbuyers.cart.bean;

import java.util.ArrayList;

public class CartProductBean {
	public ProductHeaderBean productHeaderBean;
	public ProductFooterBean productFooterBean;
	public ArrayList<ProductBean> productList;
	
	public int getProductCount() {
		return productList.size() == 0 ? 0 : productList.size();
	}

	public int getItemCount() {
		// Adds two slots for the header and footer. Three products give 5 items: header at 0,
		// products at 1 to 3, footer at 4. productList must not be null.
		return productList.size() == 0 ? 2 : productList.size() + 2;
	}
	
	public Object getItem(int position) {
		if (position == 0)
			return productHeaderBean;
		else if (position == this.getItemCount()-1)
			return productFooterBean;
		else
			// position 0 is the header, so products start at 1
			return productList.get(position - 1);
		
	}
}
