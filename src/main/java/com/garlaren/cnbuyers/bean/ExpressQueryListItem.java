package com.garlaren.cnbuyers.bean;

/**
 * One step of an express trace: what happened and when.
 */
public class ExpressQueryListItem {
    private String context;
    private String time;

    public String getContext() {
        return context;
    }

    public String getTime() {
        return time;
    }
}
