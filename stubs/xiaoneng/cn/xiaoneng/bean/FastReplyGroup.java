// Stand-in for the Xiaoneng (Ntalker) SDK bean (not served by any registry): a quick-reply group, with
// the members the app's cn.xiaoneng.util.XmlConfigReader uses. Nothing reads its values, so none are kept.
package cn.xiaoneng.bean;

import java.util.ArrayList;

public class FastReplyGroup {

    public void setGroupID(String groupID) {
    }

    public void setGroupName(String groupName) {
    }

    public void setList(ArrayList<FastReplyLabel> list) {
    }

    public void setTotal(String total) {
    }
}
