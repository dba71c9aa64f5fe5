// Stand-in for the Xiaoneng (Ntalker) SDK bean (not served by any registry): a quick-reply label, with
// the members the app's cn.xiaoneng.util.XmlConfigReader uses.
package cn.xiaoneng.bean;

public class FastReplyLabel {

    private String labelID;
    private String response;

    public void setLabelID(String labelID) {
        this.labelID = labelID;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
