/*
 * Response holder whose data is an ExpressQueryInfo, with a getter and a setter, alongside the
 * inherited status fields.
 */
package com.garlaren.cnbuyers.bean;

/**
 * 功能：物流查询bean
 */

public class ExpressQueryBean extends BaseHttpBean {

    private ExpressQueryInfo data;

    public ExpressQueryInfo getData() {
        return data;
    }

    public void setData(ExpressQueryInfo data) {
        this.data = data;
    }
}
