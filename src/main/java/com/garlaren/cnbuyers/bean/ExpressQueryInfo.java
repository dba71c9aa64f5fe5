package com.garlaren.cnbuyers.bean;

import java.util.ArrayList;

/**
 * data of dispatch/querry_express.do: company, tracking number and the trace, newest first.
 */
public class ExpressQueryInfo {
    private String expresscom;
    private String expresssn;
    private ArrayList<ExpressQueryListItem> data;

    public String getExpresscom() {
        return expresscom;
    }

    public String getExpresssn() {
        return expresssn;
    }

    public ArrayList<ExpressQueryListItem> getData() {
        return data;
    }
}
