/*
 * Cart response bean. data splits cart lines into valid entries and invalid entries. Valid entries
 * come in blocks, each with a warehouse id and name and a list of carts; invalid entries form a
 * flat list. Valid lines carry int totals, a BigDecimal price and flags with preset values, while
 * invalid lines hold every field as a String.
 */
package com.garlaren.cnbuyers.bean;

import java.math.BigDecimal;
import java.util.List;

public class ShopCarBean extends BaseHttpBean {
    public ShopCarBeanData data;

    public class ShopCarBeanData {
        public List<ShopCarBeanValidBean> valid;
        public List<ShopCarBeanInvalidBean> invalid;

        /**
         * Each block holds its own carts list. The carts also repeat warehouseid and
         * warehousename, and nothing here checks that they match the block's values.
         */
        public class ShopCarBeanValidBean {
            public String warehouseid;
            public String warehousename;
            public String enoughremark;
            public List<ShopCarBeanValidCartsBean> carts;

            public class ShopCarBeanValidCartsBean {
                public String id;
                public String openid;
                public String goodsid;
                public String optionid;
                /**
                 * An int here but a String in ShopCarBeanInvalidBean, so code that treats both
                 * kinds of line alike needs parsing, e.g. Integer.parseInt("3").
                 */
                public int total;
                public int goodstotal;
                public String optionname;
                public BigDecimal discountprice;
                public String selected;
                public String uniacid;
                public String merchid;
                public String deleted;
                public String createtime;
                public String selectedadd;
                public String isnewstore;
                public String diyformdata;
                public String diyformfields;
                public String diyformid;
                public String diyformdataid;
                public String goodstitle;
                public String marketprice;
                public String thumb;
                /**
                 * goodsminbuy, goodsmaxbuy and goodsusermaxbuy are plain ints. setTotal below does
                 * not check total against them, so setTotal(0) or a value above goodsmaxbuy is
                 * stored unchanged.
                 */
                public int goodsminbuy;
                public int goodsmaxbuy;
                public int goodsusermaxbuy;
                public String goodsstatus;
                public String warehouseid;
                public String warehousename;

                /**
                 * These five fields get their values from initializers, so a line built with new
                 * starts with isEdit, isSelect and isShopSelect true, isFirst at 2 and
                 * isSelectCount at 0.
                 */
                public boolean isEdit = true;//是否在编辑
                public boolean isSelect = true;//是否选中
                public int isSelectCount;//已处理选中次数
                public int isFirst = 2;//是否是第一次进入页面
                public boolean isShopSelect = true;//整个购物车是否选中


                /**
                 * The only method in these nested classes; it overwrites total without validation.
                 */
                public void setTotal(int total) {
                    this.total = total;
                }
            }


        }

        public class ShopCarBeanInvalidBean {
            public String id;
            public String openid;
            public String goodsid;
            public String optionid;
            public String total;
            public String optionname;
            public String discountprice;
            public String selected;
            public String uniacid;
            public String merchid;
            public String deleted;
            public String createtime;
            public String selectedadd;
            public String isnewstore;
            public String diyformdata;
            public String diyformfields;
            public String diyformid;
            public String diyformdataid;
            public String goodstitle;
            public String marketprice;
            public String thumb;
            public String goodstotal;
            public String warehouseid;
            public String warehousename;
            public String goodsstatus;
        }
    }
}
