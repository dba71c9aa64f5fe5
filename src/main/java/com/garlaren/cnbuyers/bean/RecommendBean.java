/*
 * Response bean whose data lists entries with String id, thumb, title and discounts and an int
 * total.
 */
package com.garlaren.cnbuyers.bean;

import java.util.List;

public class RecommendBean extends BaseHttpBean {
    public List<RecommendBeanData> data;

    public class RecommendBeanData {
        public String id;
        public String thumb;
        public String title;
        public String discounts;
        public int total;
    }
}
