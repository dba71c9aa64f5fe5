/*
 * Wraps a HistoryListInfo payload in a private data field, reached through getData and setData.
 */
package com.garlaren.cnbuyers.bean;

public class HistoryListBean extends BaseHttpBean {
    private HistoryListInfo data;

    public HistoryListInfo getData() {
        return data;
    }

    public void setData(HistoryListInfo data) {
        this.data = data;
    }
}
