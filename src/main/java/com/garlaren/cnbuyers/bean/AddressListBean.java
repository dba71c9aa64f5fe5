/*
 * Response holder whose data is a list of address entries read through getData. There is no
 * setter, so data stays null until something else assigns it.
 */
package com.garlaren.cnbuyers.bean;

import java.util.ArrayList;

/**
 * 功能：地址列表bean
 */

public class AddressListBean extends BaseHttpBean {

    private ArrayList<AddressListItem> data;

    public ArrayList<AddressListItem> getData() {
        return data;
    }
}
