// Stand-in for the Xiaoneng (Ntalker) SDK bean (not served by any registry): a quick-reply group, with
// the members the app's cn.xiaoneng.util.XmlConfigReader uses.
package cn.xiaoneng.bean;

import java.util.ArrayList;

public class FastReplyGroup {

    private String groupID;
    private String groupName;
    private ArrayList<FastReplyLabel> list;
    private String total;

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setList(ArrayList<FastReplyLabel> list) {
        this.list = list;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
