/*
 * Response holder for an added order: the inherited status fields plus an order number and a
 * price, both kept as strings.
 */
package com.garlaren.cnbuyers.bean;

/**
 * 功能：订单bean
 */

public class AddOrderBean extends BaseHttpBean {

    public AddOrderBeanData data;

    public class AddOrderBeanData {
        public String ordersn;
        public String price;
    }

}
