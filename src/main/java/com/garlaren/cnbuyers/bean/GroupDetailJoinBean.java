/*
 * Holds a paged list under data of group entries. Each entry has counts, groupnum, starttime,
 * endtime, orderid and one member's nickname and avatar. The times stay Strings, so callers must
 * parse them.
 */
package com.garlaren.cnbuyers.bean;

import java.util.List;

/**
 * 拼团详情参团列表
 */
public class GroupDetailJoinBean extends BaseHttpBean {

    public GroupDetailJoinBeanData data;

    public class GroupDetailJoinBeanData {

        public String totalCount;
        public List<GroupDetailJoinBeanDataItem> records;

        public class GroupDetailJoinBeanDataItem {

            public String counts;
            public String endtime;
            public String starttime;
            public String groupnum;
            public String nickname;
            public String orderid;
            public String avatar;
        }
    }
}
