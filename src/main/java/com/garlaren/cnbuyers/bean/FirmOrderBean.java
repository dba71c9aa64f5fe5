/*
 * Holds the data of an order being confirmed: type, ids, totals, warehouse and the list of order
 * items. It is Serializable through BaseHttpBean, and FirmOrderBeanItem implements Serializable
 * too. The whole object, items included, can be serialized as long as the list implementation is
 * serializable.
 */
package com.garlaren.cnbuyers.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 内容：确认订单数据
 */

public class FirmOrderBean extends BaseHttpBean {

    public int type;
    public int group_oder_type;
    public String goodsid;
    public String carfrom;
    public String cartids;
    public String total;
    public String totalCount;
    public String totalPrice;
    public String warehouseid;
    public String warehousename;
    public List<FirmOrderBeanItem> orderItem;
    /**
     * Defaults to "0" rather than null when no option is set.
     */
    public String optionid="0";

    public static class FirmOrderBeanItem implements Serializable {
        public String thumb;
        public String goodstitle;
        public String optionname;
        /**
         * The quantity defaults to 1.
         */
        public int total=1;
        public BigDecimal discountprice;
    }
}
