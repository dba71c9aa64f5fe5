/*
 * Banner entries come as a bare list under data, with no totalCount wrapper. Each entry's enabled
 * and displayorder are Strings left for callers to interpret.
 */
package com.garlaren.cnbuyers.bean;

import java.util.List;

/**
 * 拼团首页BANNER
 */
public class GroupBookingHomeBannerBean extends BaseHttpBean {

    public List<GroupBookingHomeBannerBeanData> data;

    public class GroupBookingHomeBannerBeanData {

        public String advname;
        public String displayorder;
        public String enabled;
        public String id;
        public String link;
        public String thumb;
        public String uniacid;
    }
}
