// Stand-in for the Xiaoneng (Ntalker) customer-service SDK (not served by any registry): the goods a
// customer asks about when a chat starts. Plain holder; nothing is sent anywhere.
package cn.xiaoneng.coreapi;

public class ItemParamsBody {

    public String goods_id;
}
