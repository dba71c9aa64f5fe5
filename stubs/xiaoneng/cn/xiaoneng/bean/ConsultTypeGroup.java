// Stand-in for the Xiaoneng (Ntalker) SDK bean (not served by any registry): a consult-type group tree
// node, with the members the app's cn.xiaoneng.util.XmlConfigReader uses. Only the child lists are kept:
// nothing reads the other values.
package cn.xiaoneng.bean;

import java.util.ArrayList;

public class ConsultTypeGroup {

    private ArrayList<ConsultTypeGroup> groupList;
    private ArrayList<ConsultTypeLabel> labelList;

    public void setGroupID(String groupID) {
    }

    public void setGroupName(String groupName) {
    }

    public void setLevel(int level) {
    }

    public void setGroupList(ArrayList<ConsultTypeGroup> groupList) {
        this.groupList = groupList;
    }

    public ArrayList<ConsultTypeGroup> getGroupList() {
        return groupList;
    }

    public void setLabelList(ArrayList<ConsultTypeLabel> labelList) {
        this.labelList = labelList;
    }

    public ArrayList<ConsultTypeLabel> getLabelList() {
        return labelList;
    }
}
