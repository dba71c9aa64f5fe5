/*
 * One saved address with ids, recipient name and phone, region parts, street, zip code and
 * coordinates. It is Serializable, so it can be passed whole, for example as an Intent extra. It
 * offers only getters, so its values cannot be changed through its own methods.
 */
package com.garlaren.cnbuyers.bean;

import java.io.Serializable;

public class AddressListItem implements Serializable {
    private int id;
    private int uniacid;
    private String openid;
    private String realname;
    private String mobile;
    private String province;
    private String city;
    private String area;
    private String address;
    /**
     * isdefault and deleted are held as ints, not booleans.
     */
    private int isdefault;
    private String zipcode;
    private int deleted;
    private String street;
    private String detavalue;
    private String streetdatavalue;
    /**
     * Coordinates are strings and must be parsed, for example with Double.parseDouble, before any
     * arithmetic. A null or non-numeric value makes that parse throw.
     */
    private String lng;
    private String lat;

    public int getId() {
        return id;
    }

    public int getUniacid() {
        return uniacid;
    }

    public String getOpenid() {
        return openid;
    }

    public String getRealname() {
        return realname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public int getIsdefault() {
        return isdefault;
    }

    public String getZipcode() {
        return zipcode;
    }

    public int getDeleted() {
        return deleted;
    }

    public String getStreet() {
        return street;
    }

    public String getDetavalue() {
        return detavalue;
    }

    public String getStreetdatavalue() {
        return streetdatavalue;
    }

    public String getLng() {
        return lng;
    }

    public String getLat() {
        return lat;
    }
}
