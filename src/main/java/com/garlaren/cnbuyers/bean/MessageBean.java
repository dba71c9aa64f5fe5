/*
 * Holds a paged message list under data: a String totalCount plus records. Each message has String
 * fields and two nested objects, orderGoodsArr and shopCouponArr.
 */
package com.garlaren.cnbuyers.bean;

import java.util.List;

/**
 * 消息中心
 */
public class MessageBean extends BaseHttpBean {

    public MessageBeanData data;

    public class MessageBeanData {

        public String totalCount;
        public List<MessageBeanDataItem> records;

        public class MessageBeanDataItem {

            public String thumb;
            public String ifsend;
            public String messageid;
            public String id;
            public String openid;
            public String msgContent;
            public String orderid;
            public String pushId;
            /**
             * This is a single nested object, not a list. It is null when not assigned, as is
             * shopCouponArr below, so check before reading its fields.
             */
            public OrderGoodsArr orderGoodsArr;
            public String couponid;
            public String createTime;
            public String type;
            public String status;
            public String msgTitle;
            public ShopCouponArr shopCouponArr;
            public String redirect;
            public String conditions;

            public class OrderGoodsArr {

                public String id;
                public String goodsname;
                public String orderid;
            }

            public class ShopCouponArr {

                public String id;
                public String couponDataId;
                public String couponname;
                public String gettime;
            }
        }
    }
}
