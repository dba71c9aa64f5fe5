/*
 * Response holder whose data carries two strings, t_c and r_c, in an inner class.
 */
package com.garlaren.cnbuyers.bean;

public class GetCodeBean extends BaseHttpBean {

    public CodeData data;


    public class CodeData{
        public String t_c;
        public String r_c;
    }
}
