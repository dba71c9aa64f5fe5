/*
 * Holds a paged list under data: a String totalCount plus records of item summaries with id,
 * title, thumb, goodsnum, stock and the groupsprice and price pair, all Strings.
 */
package com.garlaren.cnbuyers.bean;

import java.util.List;

/**
 * 拼团首页列表
 */
public class GroupBookingListBean extends BaseHttpBean {

    public GroupBookingListBeanData data;

    public class GroupBookingListBeanData {

        public String totalCount;
        public List<GroupBookingListBeanDataItem> records;

        public class GroupBookingListBeanDataItem {

            public String goodsnum;
            public String groupsprice;
            public String id;
            public String price;
            public String thumb;
            public String stock;
            public String title;

        }
    }
}
