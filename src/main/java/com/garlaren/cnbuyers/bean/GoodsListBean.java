/*
 * Holds a paged goods list under data: an int totalCount plus records, each a flat item with
 * String fields and an int total.
 */
package com.garlaren.cnbuyers.bean;

import java.util.List;

/**
 * 三级分类列表数据
 */

public class GoodsListBean extends BaseHttpBean {
    public ThreeGoodsBean data;

    public class ThreeGoodsBean {

        /**
         * Unlike the String counts in the other list beans, this and total are ints, so a value
         * never assigned reads as 0, not null.
         */
        public int totalCount;
        public List<RecordsBean> records;

        public class RecordsBean {

            public String id;
            public String discounts;
            public String shorttitle;
            public String title;
            public String tcate;
            public String pcate;
            public String ccate;
            public String thumb;
            public int total;
            public String isdiscountTitle;
            public String isdiscountDiscounts;
            public String isdiscountTime;
            public String isdiscount;
        }
    }
}
