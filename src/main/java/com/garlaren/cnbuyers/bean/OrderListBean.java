/*
 * Wraps an order-list response, adding an OrderListInfo payload in data to the BaseHttpBean it
 * extends.
 */
package com.garlaren.cnbuyers.bean;

/**
 * 订单列表总的json
 **/
public class OrderListBean extends BaseHttpBean {

   private OrderListInfo data;

    public OrderListInfo getData() {
        return data;
    }

    public void setData(OrderListInfo data) {
        this.data = data;
    }
}
