package com.garlaren.cnbuyers.bean;

import java.util.ArrayList;

/**
 * data of refund/query.do: one page of after-sales orders and the count of all.
 */
public class RefundOrderListInfo {
    private int totalCount;
    /** Null when the response has no records. */
    private ArrayList<RefundOrderListItem> records;

    public int getTotalCount() {
        return totalCount;
    }

    public ArrayList<RefundOrderListItem> getRecords() {
        return records;
    }
}
