/*
 * Pairs an int type code with its display text; the constructor sets both, and setters can replace
 * them.
 */
package com.garlaren.cnbuyers.bean;

public class RefundTypeBean  {


    /**
     * rtype : 0
     * rtypeStr : 仅退款
     */



    private int rtype;
    private String rtypeStr;

    /**
     * There is no no-arg constructor, so every instance starts with both values given explicitly.
     */
    public RefundTypeBean(int rtype, String rtypeStr) {
        this.rtype = rtype;
        this.rtypeStr = rtypeStr;
    }

    public int getRtype() {
        return rtype;
    }

    public void setRtype(int rtype) {
        this.rtype = rtype;
    }

    public String getRtypeStr() {
        return rtypeStr;
    }

    public void setRtypeStr(String rtypeStr) {
        this.rtypeStr = rtypeStr;
    }
}
