/*
 * The payload under data is a single String, not a nested object.
 */
package com.garlaren.cnbuyers.bean;

public class HomeUrlBean extends BaseHttpBean {
    public String data;
}
