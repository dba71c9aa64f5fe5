/*
 * A serializable record of one saved address with its owner, status, consignee, phone, postal
 * code, region text and street detail. The fixed serialVersionUID keeps the serialized form
 * stable.
 */
package com.garlaren.cnbuyers.mine.bean;

import java.io.Serializable;

public class AddrInfoBean implements Serializable{

    private static final long serialVersionUID = -5967644960766195299L;
    
    public int  addrId;
    public int  userId;             //用户id
    public int  addrStatus;         //地址状态
    public String phoneMob;         //手机号码
    public String consignee;        //收货人
    public String zipcode;          //邮政编码
    public String regionName;       //地址
    public String address;          //详细地址
}
