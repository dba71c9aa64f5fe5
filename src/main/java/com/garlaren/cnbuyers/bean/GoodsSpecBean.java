/*
 * Holds the spec and option data for one goods item under data: overall String limits and a price,
 * a map of options keyed by String, and a list of spec groups, each holding its own list of items.
 * The levels nest as goodsSpec, then GoodsSpecListBean, then goodsSpecItems. goodsOption sits
 * beside goodsSpec as a separate lookup table rather than inside it. All values are Strings.
 */
package com.garlaren.cnbuyers.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 商品详情 - 商品规格相关业务
 */

public class GoodsSpecBean extends BaseHttpBean {
    public GoodsSpecDataBean data;

    public class GoodsSpecDataBean {

        public String maxbuy;
        public String minbuy;
        public String total;
        public String price;
        public String thumb;
        /**
         * Because this is a HashMap, entries are reached by key and iteration order does not
         * follow the order the keys arrived in. A get with a missing key yields null.
         */
        public HashMap<String, GoodsOptionListBean> goodsOption;
        public List<GoodsSpecListBean> goodsSpec;

        /**
         * One option with its prices, stock and identifiers, all raw Strings that must be parsed
         * before any arithmetic.
         */
        public class GoodsOptionListBean implements Serializable{

            public String id;
            public String title;
            public String productprice;
            public String marketprice;
            public String costprice;
            public String disprice;
            public String stock;
            public String weight;
            public String thumb;
            public String displayorder;
            public String specs;
            public String goodsid;
            public String virtual;
            public String islive;
            public String liveprice;
            public String isfullback;
            public String fullbackprice;
            public String fullbackratio;
            public String allfullbackprice;
            public String allfullbackratio;
            public String day;
            public String uniacid;
            public String productsn;
            public String goodssn;
            public String presellprice;
            public String skuId;
            public String exchangePostage;
            public String exchangeStock;
        }

        /**
         * One spec group. goodsSpecItems stays null unless assigned, so check it before iterating.
         */
        public class GoodsSpecListBean implements Serializable{

            /**
             * "content": "规格描述",
             * "displaytype":  显示类型  0、 1、2、3
             */
            public String content;
            public String displaytype;

            public String description;
            public String displayorder;
            public String goodsid;
            public String id;
            public String propId;
            public String title;
            public String uniacid;
            public List<GoodsSpecItemsBean> goodsSpecItems;

            public class GoodsSpecItemsBean implements Serializable{

                public String displayorder;
                public String id;
                public String specid;
                public String title;
                public String uniacid;
                public String valueId;
                public String virtual;
                public String show;

                /**
                 * thumb : 缩略图  和   content 字段一样  有条件 显示哪一个
                 */

                public String thumb;
            }
        }
    }
}
