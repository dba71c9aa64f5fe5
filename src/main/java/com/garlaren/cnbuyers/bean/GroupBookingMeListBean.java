/*
 * Holds a paged list of the user's group-buy orders under data, two levels deep. Each record is an
 * order with its status fields, and its goodsList holds the goods of that order.
 */
package com.garlaren.cnbuyers.bean;

import java.util.List;

/**
 * 拼团我的列表
 */
public class GroupBookingMeListBean extends BaseHttpBean {

    public GroupBookingMeListBeanData data;

    public class GroupBookingMeListBeanData {

        public String totalCount;
        public List<GroupBookingMeListBeanDataItem> records;

        /**
         * The state fields here (status, mestatus, success, refundstate, canUseSpell) are separate
         * raw Strings, and this class neither combines nor checks them.
         */
        public class GroupBookingMeListBeanDataItem {

            public String ordersn;
            public String openid;
            public String price;
            public String createtime;
            public String canUseSpell;
            public String status;
            public String mestatus;
            public String success;
            public String refundstate;
            public String id;
            public List<GroupBookingMeListBeanDataItemGoods> goodsList;

            /**
             * A goods line that links back to its order through orderid.
             */
            public class GroupBookingMeListBeanDataItemGoods {

                public String id;
                public String groupsprice;
                public String thumb;
                public String title;
                public String orderid;
                public String goodsnum;
                public String price;
                public String stock;
                public String total;
            }
        }
    }
}
