/*
 * Tabs arrive as a bare list under data, each entry holding only an id and a name.
 */
package com.garlaren.cnbuyers.bean;

import java.util.List;

/**
 * 拼团首页页签
 */
public class GroupBookingTabBean extends BaseHttpBean {

    public List<GroupBookingTabBeanData> data;

    public class GroupBookingTabBeanData {

        public String id;
        public String name;
    }
}
