/*
 * Holds a paged group-buy goods list under data: a String totalCount and records. Each record
 * carries an id, title, thumb, goodsnum, groupnum and the two prices groupsprice and price, all as
 * Strings.
 */
package com.garlaren.cnbuyers.bean;

import java.util.List;

/**
 * 拼团商品列表
 */
public class GroupBookingGoodsListBean extends BaseHttpBean {

    public GroupBookingGoodsListBeanData data;

    public class GroupBookingGoodsListBeanData {

        public String totalCount;
        public List<GroupBookingGoodsListBeanDataItem> records;

        public class GroupBookingGoodsListBeanDataItem {

            public String thumb;
            public String goodsnum;
            public String groupnum;
            public String groupsprice;
            public String id;
            public String price;
            public String title;
        }
    }
}
