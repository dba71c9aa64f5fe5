/*
 * Response bean whose payload is one public String field, with no getter or setter.
 */
package com.garlaren.cnbuyers.bean;

public class PaymentBean extends BaseHttpBean {
    public String data;//付款二维码地址
}
