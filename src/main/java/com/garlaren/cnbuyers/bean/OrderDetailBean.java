/*
 * Exposes a private OrderDetailInfo payload through getData, and no setter is declared.
 */
package com.garlaren.cnbuyers.bean;

public class OrderDetailBean extends BaseHttpBean {
    private OrderDetailInfo data;

    public OrderDetailInfo getData() {
        return data;
    }
}
