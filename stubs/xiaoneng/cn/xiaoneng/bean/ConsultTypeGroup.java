// Stand-in for the Xiaoneng (Ntalker) SDK bean (not served by any registry): a consult-type group tree
// node, with the members the app's cn.xiaoneng.util.XmlConfigReader uses.
package cn.xiaoneng.bean;

import java.util.ArrayList;

public class ConsultTypeGroup {

    private String groupID;
    private String groupName;
    private int level;
    private ArrayList<ConsultTypeGroup> groupList;
    private ArrayList<ConsultTypeLabel> labelList;

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setLevel(int level) {
        this.level = level;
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
