/*
 * Holds the browsed-goods records of one history reply; getRecords returns that same list, not a
 * copy.
 */
package com.garlaren.cnbuyers.bean;

import java.util.ArrayList;

/**
 * data of history/query.do.
 */
public class HistoryListInfo {
    private ArrayList<HistoryListItem> records;

    public ArrayList<HistoryListItem> getRecords() {
        return records;
    }
}
