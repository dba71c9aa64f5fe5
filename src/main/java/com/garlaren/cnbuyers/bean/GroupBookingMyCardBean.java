/*
 * Holds three String counters under data, spellsnum, spellTimes and spellsorder, with no list or
 * paging.
 */
package com.garlaren.cnbuyers.bean;

/**
 * 拼团我的卡包
 */
public class GroupBookingMyCardBean extends BaseHttpBean {

    public GroupBookingMyCardBeanData data;

    public class GroupBookingMyCardBeanData {

        public String spellsnum;
        public String spellTimes;
        public String spellsorder;
    }
}
