package com.garlaren.cnbuyers.bean;

import java.util.Map;

/**
 * order/query_total.do: order counts by state, keys "1" to pay, "2" to ship, "3" to receive,
 * "4" to review (a key may be absent).
 */
public class OrderQueryTotalBean extends BaseHttpBean {
    private Map<String, Integer> data;

    public Map<String, Integer> getData() {
        return data;
    }
}
