/*
 * Response wrapper whose PersonalInfoBean payload is public yet also has a getter and a setter.
 */
package com.garlaren.cnbuyers.bean;

/**
 * 个人页面总的json
 **/
public class PersonalBean extends BaseHttpBean {
    public PersonalInfoBean data;

    public PersonalInfoBean getData() {
        return data;
    }

    public void setData(PersonalInfoBean data) {
        this.data = data;
    }
}
