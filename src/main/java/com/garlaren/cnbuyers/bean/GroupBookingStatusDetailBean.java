/*
 * Holds the status and details of one group under data, as flat String fields plus avatarList.
 */
package com.garlaren.cnbuyers.bean;

/**
 * 拼团卡状态及详情
 */
public class GroupBookingStatusDetailBean extends BaseHttpBean {

    public GroupBookingStatusDetailBeanData data;

    public class GroupBookingStatusDetailBeanData {

        public String orderid;
        public String shareUrl;
        public String remainnum;
        public String creattime;
        public String endtime;
        public String goodsid;
        public String groupnum;
        public String title;
        public String thumb;
        public String selfGroup;
        public String success;
        public String groupsprice;
        public String price;
        /**
         * This is a plain array rather than a List, and it is null until assigned, so check it
         * before reading its length.
         */
        public String[] avatarList;
    }
}
