/*
 * Response holder for filter choices: lists of brands, categories, countries and services, each
 * item an id and a name. The item classes are inner, non-static classes, so an instance can only
 * be created with an enclosing CondiTionBeanData object.
 */
package com.garlaren.cnbuyers.bean;

import java.util.List;

/**
 * 内容：筛选条件
 */

public class CondiTionBean extends BaseHttpBean {

    public CondiTionBeanData data;

    public class CondiTionBeanData {
        /**
         * Each of these lists stays null when not filled, so check before iterating.
         */
        public List<CondiBrandItem> brand;
        public List<CondiCateItem> cate;
        public List<CondiCountryItem> country;
        public List<CondiServiceItem> service;

        public class CondiServiceItem {
            public int id;
            public String name;
        }

        public class CondiCountryItem {
            public int id;
            public String name;
        }

        public class CondiCateItem {
            public int id;
            public String name;
        }

        public class CondiBrandItem {
            public int id;
            public String name;
        }
    }
}
