/*
 * Response holder whose data is a single string, read from the public field.
 */
package com.garlaren.cnbuyers.bean;

/**
 * 功能：商品分享bean
 */

public class GetShareUrlBean extends BaseHttpBean {

    public String data;
}
