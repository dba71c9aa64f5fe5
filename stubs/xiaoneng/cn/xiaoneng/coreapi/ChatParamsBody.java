// Stand-in for the Xiaoneng (Ntalker) customer-service SDK (not served by any registry): parameters of a
// chat start (page title, erpParam for host data such as an order id, the goods asked about).
// Plain holder; nothing is sent anywhere.
package cn.xiaoneng.coreapi;

public class ChatParamsBody {

    public String startPageTitle;
    public String erpParam;
    public ItemParamsBody itemparams = new ItemParamsBody();
}
