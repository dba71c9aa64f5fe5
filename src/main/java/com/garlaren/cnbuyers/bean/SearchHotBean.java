/*
 * Response bean whose payload is a public String array, null rather than empty when unset.
 */
package com.garlaren.cnbuyers.bean;

public class SearchHotBean extends BaseHttpBean {
    public String[] data;
}
