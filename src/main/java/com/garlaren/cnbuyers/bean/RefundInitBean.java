/*
 * Response wrapper whose RefundInitInfo payload holds a float order amount and an Integer list;
 * data itself has no setter.
 */
package com.garlaren.cnbuyers.bean;

import java.util.ArrayList;

/**
 * 售后申请初始化界面bean
 **/
public class RefundInitBean extends BaseHttpBean {
    private RefundInitInfo data;

    public RefundInitInfo getData() {
        return data;
    }

    public class RefundInitInfo{
        float orderprice;
        /**
         * Package-private like orderprice, so other classes go through the accessors; getRtype
         * returns this same list, or null.
         */
        ArrayList<Integer> rtype;

        public float getOrderprice() {
            return orderprice;
        }

        public void setOrderprice(float orderprice) {
            this.orderprice = orderprice;
        }

        public ArrayList<Integer> getRtype() {
            return rtype;
        }

        public void setRtype(ArrayList<Integer> rtype) {
            this.rtype = rtype;
        }
    }
}
