package com.garlaren.cnbuyers.mine.bean;

import java.io.Serializable;

public class RegisterBean implements Serializable{
    private static final long             serialVersionUID = 1L;
    /**
     * @fieldName: code
     * @fieldType: int
     * @Description: 状态码
     */
    public int code;
    /**
     * @fieldName: msg
     * @fieldType: String
     * @Description: 状态描述
     */
    public String msg;

    /**
     * Data is a non-static inner class, so creating one needs an enclosing RegisterBean. No field
     * of the outer class holds a Data instance.
     */
    public class Data implements Serializable{

        private static final long serialVersionUID = 1L;
        /**
         * @fieldName: memberid
         * @fieldType: int
         * @Description: 会员编号
         */
        public int memberid;
        /**
         * @fieldName: cardno
         * @fieldType: String
         * @Description: 卡号
         */
        public String cardno;
        public String membercode;
    }
}
