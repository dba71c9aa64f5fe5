/*
 * Categories arrive as a bare list under data, with no paging count. Each entry carries id,
 * parentid, level, name and display flags such as enabled, ishome and isrecommand, all as Strings
 * for callers to interpret.
 */
package com.garlaren.cnbuyers.bean;

import java.util.List;

/**
 * 一级分类左侧的列表文本实体类
 */

public class OneCategoryBean extends BaseHttpBean {

    public List<CategoryLeftTextBean> data;

    public class CategoryLeftTextBean {

        public String level;
        public String description;
        public String id;
        public String parentid;
        public String uniacid;
        public String name;
        public String thumb;
        public String outid;
        public String advimg;
        public String advurl;
        public String displayorder;
        public String enabled;
        public String isrecommand;
        public String ishome;

    }
}
