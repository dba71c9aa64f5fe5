package com.garlaren.cnbuyers.bean;

/**
 * An express company of the local list: display name and kuaidi100 code (e.g. "顺丰", "shunfeng").
 */
public class ExpressComBean {
    private String expresscom;
    private String express;

    public ExpressComBean(String expresscom, String express) {
        this.expresscom = expresscom;
        this.express = express;
    }

    public String getExpresscom() {
        return expresscom;
    }

    public String getExpress() {
        return express;
    }
}
