package com.garlaren.cnbuyers.bean;

import java.util.List;

/**
 * 拼团详情
 */
public class GroupBookingDetailBean extends BaseHttpBean {

    public GroupBookingDetailBeanData data;

    public class GroupBookingDetailBeanData {
        /**
         * thumbUrls : 图片列表
         * single : 是否单卖
         * sales : 已售多少件
         * teamnum : 参团人数
         * thumb : 图片url
         * groupsprice : 群拼价
         * description : 简要
         * singleprice : 单买价
         * price : 店铺卖价
         * title : 物品title
         */

        public String content;
        /**
         * single is a String, not a boolean, so compare its text value.
         */
        public String single;
        public String sales;
        public String id;
        public String teamnum;
        public String groupnum;
        public String thumb;
        public String gid;
        public String groupsprice;
        public String description;
        public String singleprice;
        public String price;
        public String title;
        /**
         * This list may be absent, so treat null as no images.
         */
        public List<String> thumbUrls;
    }
}
