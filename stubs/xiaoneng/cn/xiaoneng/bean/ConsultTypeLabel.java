// Stand-in for the Xiaoneng (Ntalker) SDK bean (not served by any registry): a consult-type label, with
// the members the app's cn.xiaoneng.util.XmlConfigReader uses. Nothing reads its values, so none are kept.
package cn.xiaoneng.bean;

public class ConsultTypeLabel {

    public void setLabelID(String labelID) {
    }

    public void setConsult(String consult) {
    }

    public void setLevel(int level) {
    }
}
