/*
 * Holds search results under data: a String totalCount and a list of RecordsListBean items, each a
 * flat set of String fields.
 */
package com.garlaren.cnbuyers.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsSearchBean extends BaseHttpBean {
    public GoodsSearchDataBean data;

    public class GoodsSearchDataBean {

        public String totalCount;
        public List<RecordsListBean> records;

        /**
         * This is a non-static inner class, so code that builds one directly needs an enclosing
         * GoodsSearchDataBean, as in data.new RecordsListBean().
         */
        public class RecordsListBean implements Serializable{

            public String id;
            public String discounts;
            public String shorttitle;
            public String title;
            public String tcate;
            public String pcate;
            public String ccate;
            public String isdiscount;
            public String thumb;
            public String isdiscountDiscounts;
            public String isdiscountTime;
            public String isdiscountTitle;
        }
    }
}
