// Stand-in for the Xiaoneng (Ntalker) SDK bean (not served by any registry): a consult-type label, with
// the members the app's cn.xiaoneng.util.XmlConfigReader uses.
package cn.xiaoneng.bean;

public class ConsultTypeLabel {

    private String labelID;
    private String consult;
    private int level;

    public void setLabelID(String labelID) {
        this.labelID = labelID;
    }

    public void setConsult(String consult) {
        this.consult = consult;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
