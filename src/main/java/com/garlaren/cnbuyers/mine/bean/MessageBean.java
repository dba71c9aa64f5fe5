/*
 * One message-centre entry, with its content and time both held as strings.
 */
package com.garlaren.cnbuyers.mine.bean;

import com.garlaren.cnbuyers.base.BaseBean;

/**
 * 消息中心Bean类
 */
public class MessageBean extends BaseBean {

    private static final long serialVersionUID = 1L;
    public String  messageContent;
    public String messageTime;
}
