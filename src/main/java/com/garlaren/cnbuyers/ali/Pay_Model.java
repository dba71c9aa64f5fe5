/*
 * Seven public String fields with no checks; being Serializable, an instance can be put in an
 * Intent extra.
 */
package com.garlaren.cnbuyers.ali;

import java.io.Serializable;

/**
 * 微信支付参数（pay/to_wxpay.do 的 data）
 */
public class Pay_Model implements Serializable {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;
}
