/*
 * Response bean whose data is a list of category entries whose fields are all public Strings.
 */
package com.garlaren.cnbuyers.bean;

import java.io.Serializable;
import java.util.List;

public class ThreeCategoryBean extends BaseHttpBean {
    public List<CategoryChildsBean> data;

    /**
     * Every field is a String, so sorting by displayorder compares text, and "10" comes before
     * "9".
     */
    public class CategoryChildsBean implements Serializable {

        public String id;
        public String name;
        public String thumb;
        public String parentid;
        public String isrecommand;
        public String description;
        public String enabled;
        public String displayorder;
        public String uniacid;
        public String level;
        public String advimg;
        public String advurl;
        public String ishome;
        public String outid;
    }
}
