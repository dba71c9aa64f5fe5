/*
 * Response holder for a brand and its goods: brand details plus a list of goods entries with ids,
 * titles, thumb and discount fields, all strings. GoodsBrandBeanData itself extends BaseHttpBean,
 * so it has its own code, message, desc and isSuccess, separate from the outer bean's. The nested
 * classes are inner, non-static classes.
 */
package com.garlaren.cnbuyers.bean;

import java.util.List;

/**
 * 内容：品牌商品数据
 */

public class GoodsBrandBean extends BaseHttpBean {

    public GoodsBrandBeanData data;

    public class GoodsBrandBeanData extends BaseHttpBean {

        public String uniacid;
        public String id;
        public String name;
        public String description;
        public String pic;
        public String advPic;
        public String goodsCate;
        public String total;
        public String displayorder;
        public String isShow;
        /**
         * Null until filled, so check before iterating.
         */
        public List<BrandGoodslistBean> brandGoodsList;

        public class BrandGoodslistBean {
            public String id;
            public String total;
            public String discounts;
            public String title;
            public String shorttitle;
            public String thumb;
            public String status;
            public String isdiscount;
            public String ccate;
            public String tcate;
            public String pcate;
            public String isdiscountDiscounts;
            public String isdiscountTitle;
            public String isdiscountTime;
        }
    }
}
