/*
 * Response holder whose data is a GetAuthenticationInfo. The field is public and is also reachable
 * through getData and setData.
 */
package com.garlaren.cnbuyers.bean;

public class GetAuthenticationBean extends BaseHttpBean {
    public GetAuthenticationInfo data;

    public GetAuthenticationInfo getData() {
        return data;
    }

    public void setData(GetAuthenticationInfo data) {
        this.data = data;
    }
}
