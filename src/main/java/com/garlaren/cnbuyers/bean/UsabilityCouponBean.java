/*
 * Models the usable coupons response: data wraps a page of coupon records together with a total
 * count and a title.
 */
package com.garlaren.cnbuyers.bean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 可用优惠券的Bean
 */

public class UsabilityCouponBean extends BaseHttpBean {


    /**
     * data : {"records":[{"couponDataId":"4848","couponid":"199","isget":"0","timelimit":"3","timedays":"5","timestart":"1518797889","timeend":"1518797889","enough":0,"deduct":10,"discount":0,"desc":"满0元减10元","couponname":"全场商品10元优惠券","limitcates":"","limitgoodcateids":"","limitgoodids":"","limitgoods":"0"}],"totalCount":1}
     */

    public UsabilityCouponBeanData data;

    public class UsabilityCouponBeanData {

        public List<UsabilityCouponItem> records;

        /**
         * Arrives as a string, so numeric use needs parsing.
         */
        public String totalCount;

        public String title;

        public class UsabilityCouponItem {
            public String couponDataId;
            public String couponid;
            public String isget;
            public String timelimit;
            public String timedays;
            /**
             * Start and end times are kept as the raw strings from the response.
             */
            public String timestart;
            public String timeend;
            /**
             * Amounts use BigDecimal so threshold, deduction and discount keep exact decimal
             * values; in the sample, enough 0 and deduct 10 go with the text 满0元减10元.
             */
            public BigDecimal enough;
            public BigDecimal deduct;
            public BigDecimal discount;
            public String desc;
            public String couponname;
            public String limitcates;
            public String limitgoodcateids;
            public String limitgoodids;
            public String limitgoods;

        }

    }
}
