// Stand-in for the Xiaoneng (Ntalker) SDK bean (not served by any registry): a quick-reply label, with
// the members the app's cn.xiaoneng.util.XmlConfigReader uses. Nothing reads its values, so none are kept.
package cn.xiaoneng.bean;

public class FastReplyLabel {

    public void setLabelID(String labelID) {
    }

    public void setResponse(String response) {
    }
}
