package com.garlaren.cnbuyers.bean;

import java.math.BigDecimal;

/**
 * Filter selection; any array left null means no filter on that field.
 */
public class CondiJsonBean {
    public int[] brand; //	品牌
    public int[] country;//产国
    public int[] service;//服务
    public int[] cate;//分类
    /**
     * BigDecimal keeps prices exact, unlike the float amounts in CouponListItem.
     */
    public BigDecimal startprice;//开始价格
    public BigDecimal endprice;//结束价格


}
