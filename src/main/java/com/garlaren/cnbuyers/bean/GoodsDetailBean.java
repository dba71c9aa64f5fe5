/*
 * Holds one goods item's details under data: scalar fields kept as Strings, several String lists,
 * and a list of EnoughDispatchInfoBean pairs. Nothing is computed here, and every field is public
 * and read directly.
 */
package com.garlaren.cnbuyers.bean;

import java.util.List;

/**
 * 商品详情
 */

public class GoodsDetailBean extends BaseHttpBean {
    public GoodsDetailDataBean data;

    public class GoodsDetailDataBean {

        public String thumb;
        public String shorttitle;
        public String productprice;
        public String marketprice;
        public String subtitle;
        public String total;
        public String maxbuy;
        public String minbuy;
        public String discounts;
        public String expDate;
        public String vipLevel;
        public String content;
        public String tariff;
        public String warehousename;
        public String pricedesc;
        public String title;
        public List<String> thumbUrls;
        public List<String> otherinfo;
        public List<EnoughDispatchInfoBean> enoughDispatchInfo;
        public List<String> enoughDeduct;
        public List<String> dispatchInfo;

        /**
         * One entry of enoughDispatchInfo, pairing an enoughareas value with an enoughorder value,
         * both kept as raw Strings.
         */
        public class EnoughDispatchInfoBean {

            public String enoughareas;
            public String enoughorder;
        }
    }
}
