package com.garlaren.cnbuyers.bean;

import java.util.ArrayList;

/**
 * data of order/query.do: one page of orders and the count of all.
 */
public class OrderListInfo {
    private int totalCount;
    /** Null when the response has no records. */
    private ArrayList<OrderListItem> records;

    public int getTotalCount() {
        return totalCount;
    }

    public ArrayList<OrderListItem> getRecords() {
        return records;
    }
}
