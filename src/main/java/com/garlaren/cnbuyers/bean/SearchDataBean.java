/*
 * Response bean whose payload is one public String, null until written.
 */
package com.garlaren.cnbuyers.bean;

public class SearchDataBean extends BaseHttpBean {
    public String data;
}
