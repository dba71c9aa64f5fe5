/*
 * Response holder for an order's price breakdown: the default address, a deduction title, the
 * discount amounts, the dispatch choice, the strings discountsEncry and dispatchEncry, and a type.
 * DiscountsBeanData and DefaultAddressBean are static nested classes. Discounts and DispatchBean
 * are inner classes and need an enclosing DiscountsBean to be created.
 */
package com.garlaren.cnbuyers.bean;

import java.math.BigDecimal;

/**
 * 功能：优惠bean
 */

public class DiscountsBean extends BaseHttpBean {

    public DiscountsBeanData data;

    public static class DiscountsBeanData {
        public DefaultAddressBean defaultAddress;
        public String enoughdeducttitle;
        public Discounts discounts;
        public DispatchBean dispatch;
        public String discountsEncry;
        public String dispatchEncry;
        public String type;
    }

    /**
     * Unlike AddressListItem, every address field here is a string, including id, isdefault and
     * deleted.
     */
    public static class DefaultAddressBean {
        public String id;
        public String uniacid;
        public String openid;
        public String realname;
        public String mobile;
        public String province;
        public String city;
        public String area;
        public String datavalue;
        public String address;
        public String isdefault;
        public String zipcode;
        public String deleted;
        public String street;
        public String streetdatavalue;
        public String lng;
        public String lat;
    }

    public class Discounts {
        /**
         * Money is held as BigDecimal so amounts stay exact. Compare values with compareTo,
         * because equals also checks scale: 1.0 and 1.00 are not equal by equals.
         */
        public BigDecimal realprice;//惠后金额
        public BigDecimal marketprice;//原来金额
        public BigDecimal couponprice;//优惠券费用
        public BigDecimal vipdiscounts;//会员折扣
        public BigDecimal enoughdeduct;//满减金额
        public BigDecimal distributionprice;//运费
        public BigDecimal promotionprice;
    }

    public class DispatchBean {
        public String dispatchprice;
        public String dispatchtype;
        public String dispatchid;
    }
}
