/*
 * Holds the favourite records of one favourite reply; getRecords returns that same list, not a
 * copy.
 */
package com.garlaren.cnbuyers.bean;

import java.util.ArrayList;

/**
 * data of favourite/query.do.
 */
public class MyCollectListInfo {
    private ArrayList<CollectListItem> records;

    public ArrayList<CollectListItem> getRecords() {
        return records;
    }
}
