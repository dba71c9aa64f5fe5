/*
 * A plain holder of push message fields. Unlike the other beans, it does not extend BaseHttpBean
 * and has no data wrapper.
 */
package com.garlaren.cnbuyers.bean;

/**
 * 推送消息内容
 */
public class MyJpushBean {

    public String type;
    public String content;
    public String redirect;
    public String messageId;
    public String title;
    public String orderid;
    public String conditions;
}
