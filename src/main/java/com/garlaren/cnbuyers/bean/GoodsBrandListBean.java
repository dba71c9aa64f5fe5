/*
 * Holds a list of goods under data: a String totalCount and a list of records, each record a flat
 * set of String fields for one item. Every value, numeric ones included, is a String, so callers
 * parse it before comparing or computing.
 */
package com.garlaren.cnbuyers.bean;

import java.util.List;

/**
 * 品牌专区列表
 */

public class GoodsBrandListBean extends BaseHttpBean {
    public GoodsBrandListData data;

    public class GoodsBrandListData {

        public String totalCount;
        public List<BrandListBean> records;

        public class BrandListBean {

            public String id;
            public String discounts;
            public String shorttitle;
            public String title;
            public String tcate;
            public String pcate;
            public String ccate;
            public String thumb;
            public String total;
            public String isdiscountTitle;
            public String isdiscountDiscounts;
            public String isdiscountTime;
            public String status;
            public String isdiscount;
        }
    }
}
