/*
 * Response wrapper whose data field is parsed into a Pay_Model.
 */
package com.garlaren.cnbuyers.bean;

import com.garlaren.cnbuyers.ali.Pay_Model;

/**
 * 微信支付
 */

public class WxPayBean extends BaseHttpBean {
    public Pay_Model data;
}
