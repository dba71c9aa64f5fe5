/*
 * Abstract base carrying an integer responseTag, which stays -1 until setResponseTag assigns
 * another value.
 */
package com.garlaren.cnbuyers.bean;

public abstract class BaseResponseBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    private int responseTag = -1;

    public int getResponseTag() {
        return responseTag;
    }

    public void setResponseTag( int responseTag) {
        this.responseTag = responseTag;
    }


}
