/*
 * Response holder for a delivery choice: a dispatch id, price and type as strings, plus a
 * dispatchEncry string. The nested classes are inner, so instances need an enclosing object.
 */
package com.garlaren.cnbuyers.bean;

/**
 * 功能：配送方式bean
 */

public class DispatchPriceBean extends BaseHttpBean {

    public DispatchPriceBeanData data;

    public class DispatchPriceBeanData {
        public String dispatchEncry;
        public DispatchBeans dispatch;

        public class DispatchBeans {
            public String dispatchid;
            /**
             * The price is a string; parse it, for example into a BigDecimal, before calculating.
             */
            public String dispatchprice;
            public String dispatchtype;
        }
    }
}
