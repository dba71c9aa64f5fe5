/*
 * Holds the detail record of one order as a large set of fields that callers read through getters.
 * Almost every field is private with only a getter; deductenough and commissionPrice also have
 * setters, and warehouseid and warehousename are public fields with no accessors. Fields that
 * nothing has written keep Java defaults, 0 for int and null for objects, so a getter returning 0
 * or null cannot tell an unset value from a real one. Price-named fields use three types,
 * BigDecimal, float and String, so callers must convert them before comparing or adding. The
 * address object and the goods list are handed out as the same references this object holds.
 */
package com.garlaren.cnbuyers.bean;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 订单详情信息
 **/
public class OrderDetailInfo {
    /**
     * Like every int field here, this reads as 0 until written, so 0 from getId also stands for
     * the not-set case.
     */
    private int id;
    private String transid;
    /**
     * BigDecimal, null until written. To combine it with a String price such as getPrice, parse
     * that price first, e.g. new BigDecimal("12.50").add(getDiscountprice()), which throws
     * NullPointerException if this field is still null.
     */
    private BigDecimal discountprice;
    /**
     * Held as a float, so decimal values are approximate: 0.1f widened to double reads
     * 0.10000000149011612, and new BigDecimal(getGoodsprice()) carries that error into exact
     * arithmetic.
     */
    private float goodsprice;
    private String diyformfields;

    /**
     * Writes deductenough, which is declared lower down; Java instance fields are visible anywhere
     * in the class body, so the scattered order of fields and accessors has no effect on
     * behaviour.
     */
    public void setDeductenough(BigDecimal deductenough) {
        this.deductenough = deductenough;
    }

    private String diyformdata;
    private String dispatchprice;
    /**
     * BigDecimal, unlike the neighbouring deductprice and merchdeductenough, which are Strings;
     * code that reads all three must handle both types.
     */
    private BigDecimal deductenough;
    private String deductprice;
    private BigDecimal couponprice;
    /**
     * Apart from deductenough, this is the only field with a setter, so ordinary code can assign
     * it after the object is built; getCommissionPrice returns whatever was last set, or null.
     */
    private BigDecimal commissionPrice;

    public BigDecimal getCommissionPrice() {
        return commissionPrice;
    }

    public void setCommissionPrice(BigDecimal commissionPrice) {
        this.commissionPrice = commissionPrice;
    }

    /**
     * Kept as a String, so callers must parse it; a non-numeric or empty value makes new
     * BigDecimal(price) throw NumberFormatException.
     */
    private String price;
    private int is_cashier;
    /**
     * An int, so the largest value it can hold is 2147483647; the other int time fields, such as
     * paytime, finishtime and canceltime, share that limit.
     */
    private int createtime;//下单时间
    private int iscomment;
    private String print_template;//打印模板名
    private String express;//快递公司
    /**
     * A separate String from express even though both carry the same note; getExpress and
     * getExpresscom return them independently, and neither falls back to the other.
     */
    private String expresscom;//快递公司
    private String expresssn;//快递单号
    /**
     * Returned unchanged by getStatus; no range is enforced here, so any int value passes through.
     */
    private int status;
    private int paytime;//订单支付时间
    private int finishtime;
    private int tradepaytype;
    private int ismerch;
    private int dispatchtype;//配送方式
    /**
     * An int, while ordersn holds a String; the two are read through separate getters and nothing
     * here links their values.
     */
    private int ordersn2;
    private int iswxappcreate;//是否商城小程序订单
    private String dowpayment;

    public String getDowpayment() {
        return dowpayment;
    }

    private int merchid;
    private String taskdiscountprice;
    private String wxcardid;
    private String changeprice;
    private String oldprice;
    private int wdid;
    private String invoicename;
    private String grprice;
    private String rlb_num;
    private BigDecimal isdiscountprice;
    private int isabonus;
    private String seckilldiscountprice;
    private String closereason;//关闭订单原因
    private int contype;
    private int istrade;
    private int authorid;
    private String buyagainprice;
    private int ismr;
    private int dispatchid;//邮费模板id
    private int storeid;
    private int sendtype;
    private int uniacid;
    private int city_express_state;
    private int cashtime;
    private int couponmerchid;
    private String random_code;

    /**
     * Returns the betweenprice field declared much further down, a String that stays null until
     * written.
     */
    public String getBetweenprice() {
        return betweenprice;
    }

    private String remarksend;
    private int isauthor;
    private String merchdeductenough;
    private String costprice;
    private String lotterydiscountprice;
    private String olddispatchprice;
    /**
     * An int with no check, so values other than the 0 and 1 named above are stored and returned
     * as given.
     */
    private int refundstate;//售后状态 0为无，1为售后中
    private int ispackage;
    private String remark;//买家留言
    private int merchapply;
    /**
     * Stored apart from orderAddress; nothing in this class keeps this id and that object in step.
     */
    private int addressid;//收货地址id
    private int willcancelmessage;
    /**
     * getOrderAddress returns this exact reference, so edits made through it change this order's
     * address too; null when no address was set.
     */
    private AddressListItem orderAddress;//收货人信息对象
    private int quickid;
    private int refundid;
    private int apppay;
    private int paytype;
    private int userdeleted;
    private String openid;
    private String dividend;
    private String remarkclose;
    private int parentid;
    private int isglobonus;
    private int isback;
    private String verifyinfo;
    /**
     * getOrderGoodsVos returns this same list, not a copy, so adding or removing items through it
     * changes this order. It is null, not empty, when unset, so check it before iterating.
     */
    private ArrayList<OrderGoodsListItem> orderGoodsVos;//订单商品列表
    private int isshare;
    private int isparent;
    private int dividend_applytime;
    private String wxcode;
    private int deleted;
    private int liveid;
    private int isvirtualsend;
    /**
     * An int id, while the coupon amount is the BigDecimal couponprice; the two are read
     * separately.
     */
    private int couponid;//优惠券id
    private String merchisdiscountprice;
    private int tradestatus;
    private int dividend_paytime;
    private int ishotel;
    private String changedispatchprice;
    private int wxid;
    private int dividend_invalidtime;
    private String dispatchkey;
    private String remarksaler;//卖家备注
    private int printstate2;
    private int merchshow;
    private int cmemberuid;
    /**
     * Public and without getter or setter, so any code can read or overwrite it directly, unlike
     * the private fields around it.
     */
    public String warehouseid;
    private String virtualsend_info;
    private int sysdeleted;
    private int ccard;
    /**
     * Public like warehouseid and likewise read and written directly; neither is checked against
     * the other.
     */
    public String warehousename;
    private String coupongoodprice;
    private String carrier;
    private String refund_rlb_num;

    public String getRefund_rlb_num() {
        return refund_rlb_num;
    }

    public int getCashtime() {
        return cashtime;
    }

    public int getCity_express_state() {
        return city_express_state;
    }

    public String getRandom_code() {
        return random_code;
    }

    public String getPrint_template() {
        return print_template;
    }

    public int getIs_cashier() {
        return is_cashier;
    }

    public String getDividend() {
        return dividend;
    }

    public int getDividend_applytime() {
        return dividend_applytime;
    }

    /**
     * Reads dividend_checktime, declared just below; the three dividend fields after these getters
     * are ordinary members despite where they sit.
     */
    public int getDividend_checktime() {
        return dividend_checktime;
    }

    public int getDividend_paytime() {
        return dividend_paytime;
    }

    public int getDividend_invalidtime() {
        return dividend_invalidtime;
    }

    public int getDividend_deletetime() {
        return dividend_deletetime;
    }

    public String getDividend_content() {
        return dividend_content;
    }

    private int dividend_checktime;//审核通过时间
    private int dividend_deletetime;
    private String dividend_content;//审核内容

    public String getExpress() {
        return express;
    }

    public String getExpresscom() {
        return expresscom;
    }

    public String getExpresssn() {
        return expresssn;
    }

    /**
     * Returns 0 when paytime was never written, the same value an unset createtime or finishtime
     * gives.
     */
    public int getPaytime() {
        return paytime;
    }

    public int getCreditadd() {
        return creditadd;
    }

    public String getGrprice() {
        return grprice;
    }

    public String getRemarksaler() {
        return remarksaler;
    }

    public String getWxcardid() {
        return wxcardid;
    }

    public String getInvoicename() {
        return invoicename;
    }

    public int getMerchapply() {
        return merchapply;
    }

    /**
     * Declared after getCreditadd uses it, which Java allows for instance fields; it defaults to
     * 0.
     */
    private int creditadd;

    public String getBuyagainprice() {
        return buyagainprice;
    }

    public String getPrice() {
        return price;
    }

    public float getGoodsprice() {
        return goodsprice;
    }

    public int getDispatchid() {
        return dispatchid;
    }

    public int getCreatetime() {
        return createtime;
    }

    public String getCarrier() {
        return carrier;
    }

    public BigDecimal getDiscountprice() {
        return discountprice;
    }

    public int getIscomment() {
        return iscomment;
    }

    private String ordersn;//订单号

    public String getOrdersn() {
        return ordersn;
    }

    public int getUniacid() {
        return uniacid;
    }

    public int getStatus() {
        return status;
    }


    public int getDispatchtype() {
        return dispatchtype;
    }

    public int getAddressid() {
        return addressid;
    }

    public int getOrdersn2() {
        return ordersn2;
    }

    public String getDeductprice() {
        return deductprice;
    }

    public BigDecimal getDeductenough() {
        return deductenough;
    }

    public BigDecimal getCouponprice() {
        return couponprice;
    }


    /**
     * Returns a BigDecimal, null until written, so a null check is needed before arithmetic.
     */
    public BigDecimal getIsdiscountprice() {
        return isdiscountprice;
    }

    public String getDiyformfields() {
        return  diyformfields;
    }

    public String getDiyformdata() {
        return  diyformdata;
    }

    public int getIsauthor() {
        return isauthor;
    }
    public int  getWdid() {
        return this.wdid;
    }
    /**
     * Returns an int, while getDeductcredit2 below returns a String; the two fields are separate
     * and unrelated in this class.
     */
    public int getDeductcredit() {
        return deductcredit;
    }
    public String  getDeductcredit2() {
        return this.deductcredit2;
    }
    public int getIspackage() {
        return this.ispackage;
    }

    public ArrayList<OrderGoodsListItem> getOrderGoodsVos() {
        return orderGoodsVos;
    }

    public String getTaskdiscountprice() {
        return taskdiscountprice;
    }

    public int getCcard() {
        return ccard;
    }

    public int getCmemberuid() {
        return cmemberuid;
    }

    public int getWillcancelmessage() {
        return willcancelmessage;
    }

    public int getDeleted() {
        return deleted;
    }

    public String getSeckilldiscountprice() {
        return seckilldiscountprice;
    }

    public int getSendtype() {
        return sendtype;
    }

    public String getLotterydiscountprice() {
        return lotterydiscountprice;
    }

    public int getContype() {
        return contype;
    }

    public int getWxid() {
        return wxid;
    }

    public int getIshotel() {
        return ishotel;
    }

    public int getIstrade() {
        return istrade;
    }

    public String getOrdersn_trade() {
        return ordersn_trade;
    }

    public int getTradestatus() {
        return tradestatus;
    }

    public int getTradepaytype() {
        return tradepaytype;
    }

    public int getLiveid() {
        return liveid;
    }

    public int getIsshare() {
        return isshare;
    }

    public String getWxapp_prepay_id() {
        return wxapp_prepay_id;
    }

    public String getCostprice() {
        return costprice;
    }

    public String getVirtualsend_info() {
        return virtualsend_info;
    }

    public String getRlb_num() {
        return rlb_num;
    }

    /**
     * The fields from here through verifytype have getters that appear earlier. They include ints
     * such as cash and deductcredit, which read 0 until written, and Strings, which read null.
     */
    private String ordersn_trade;
    private String betweenprice;
    private String wxapp_prepay_id;
    private String deductcredit2;
    private int fetchtime;//提货时间
    private int wdstatus;
    private String agentdiscountprice;
    private int agentid;
    private String borrowopenid;
    private int cancelpaytime;
    private int canceltime;
    private int cash;
    private int ccardid;
    private int deductcredit;
    /**
     * An int id, while diyformfields and diyformdata are Strings with their own getters; nothing
     * here parses those Strings.
     */
    private int diyformid;
    private int isborrow;
    private int isvirtual;
    private int packageid;
    private int printstate;
    private int refundtime;
    private int sendtime;
    private int tradepaytime;
    private String verifycodes;
    private int verifytype;

    public int getWdstatus() {
        return wdstatus;
    }

    public int getIswxappcreate() {
        return iswxappcreate;
    }

    public int getId() {
        return id;
    }

    public String getOpenid() {
        return openid;
    }

    public int getAgentid() {
        return agentid;
    }

    public int getPaytype() {
        return paytype;
    }

    public String getTransid() {
        return transid;
    }

    public String getRemark() {
        return remark;
    }

    public String getDispatchprice() {
        return dispatchprice;
    }

    public int getRefundid() {
        return refundid;
    }

    public int getUserdeleted() {
        return userdeleted;
    }

    public int getFinishtime() {
        return finishtime;
    }

    public int getSendtime() {
        return sendtime;
    }

    public int getFetchtime() {
        return fetchtime;
    }

    public int getCash() {
        return cash;
    }

    public int getCanceltime() {
        return canceltime;
    }

    public int getCancelpaytime() {
        return cancelpaytime;
    }

    public int getRefundtime() {
        return refundtime;
    }

    public int getSysdeleted() {
        return sysdeleted;
    }

    public String getChangeprice() {
        return changeprice;
    }

    public String getChangedispatchprice() {
        return changedispatchprice;
    }

    public String getOldprice() {
        return oldprice;
    }

    public String getOlddispatchprice() {
        return olddispatchprice;
    }

    public int getIsvirtual() {
        return isvirtual;
    }

    public int getCouponid() {
        return couponid;
    }

    public int getDiyformid() {
        return diyformid;
    }

    public int getStoreid() {
        return storeid;
    }

    public String getClosereason() {
        return closereason;
    }

    public int getPrintstate() {
        return printstate;
    }

    public int getPrintstate2() {
        return printstate2;
    }

    public int getRefundstate() {
        return refundstate;
    }

    public String getRemarkclose() {
        return remarkclose;
    }

    public String getRemarksend() {
        return remarksend;
    }

    public int getIsmr() {
        return ismr;
    }

    public int getIsvirtualsend() {
        return isvirtualsend;
    }

    public String getVerifyinfo() {
        return verifyinfo;
    }

    public int getVerifytype() {
        return verifytype;
    }

    public String getVerifycodes() {
        return verifycodes;
    }

    public int getMerchid() {
        return merchid;
    }

    public int getIsmerch() {
        return ismerch;
    }

    public int getParentid() {
        return parentid;
    }

    public int getIsparent() {
        return isparent;
    }

    public int getMerchshow() {
        return merchshow;
    }

    public String getMerchdeductenough() {
        return merchdeductenough;
    }

    public int getCouponmerchid() {
        return couponmerchid;
    }

    public int getIsback() {
        return isback;
    }

    public int getIsglobonus() {
        return isglobonus;
    }

    public int getIsabonus() {
        return isabonus;
    }

    public int getIsborrow() {
        return isborrow;
    }

    public String getBorrowopenid() {
        return borrowopenid;
    }

    public String getMerchisdiscountprice() {
        return merchisdiscountprice;
    }

    public int getAuthorid() {
        return authorid;
    }

    public String getAgentdiscountprice() {
        return agentdiscountprice;
    }

    public int getApppay() {
        return apppay;
    }

    public String getCoupongoodprice() {
        return coupongoodprice;
    }

    public int getPackageid() {
        return packageid;
    }

    public int getCcardid() {
        return ccardid;
    }

    public String getWxcode() {
        return wxcode;
    }

    public int getQuickid() {
        return quickid;
    }

    public String getDispatchkey() {
        return dispatchkey;
    }

    public int getTradepaytime() {
        return tradepaytime;
    }

    public AddressListItem getOrderAddress() {
        return orderAddress;
    }
}
