/*
 * Response bean whose payload is a single public int, 0 until written.
 */
package com.garlaren.cnbuyers.bean;

public class QueryCarTotalBean extends BaseHttpBean {
    public int data;
}
