/*
 * Response wrapper carrying a RefundOrderListInfo payload in data, with a getter and a setter.
 */
package com.garlaren.cnbuyers.bean;

/**
 * 售后订单列表索引
 **/
public class RefundOrderListBean extends BaseHttpBean {
    private RefundOrderListInfo data ;

    public RefundOrderListInfo getData() {
        return data;
    }

    public void setData(RefundOrderListInfo data) {
        this.data = data;
    }
}
