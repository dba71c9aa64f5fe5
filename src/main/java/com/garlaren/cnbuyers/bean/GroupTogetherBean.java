/*
 * Holds a paged goods list under data with a String totalCount. Its records have the same fields
 * as GroupBookingListBean's items, but the two are separate types and cannot stand in for each
 * other.
 */
package com.garlaren.cnbuyers.bean;

import java.util.List;

/**
 * 已经参团的商品列表
 */
public class GroupTogetherBean extends BaseHttpBean {

    public GroupTogetherBeanData data;

    public class GroupTogetherBeanData {

        public String totalCount;
        public List<GroupTogetherBeanDataItem> records;

        public class GroupTogetherBeanDataItem {

            public String goodsnum;
            public String thumb;
            public String groupsprice;
            public String id;
            public String price;
            public String stock;
            public String title;
        }
    }
}
