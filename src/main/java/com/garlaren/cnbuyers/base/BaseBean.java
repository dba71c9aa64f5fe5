package com.garlaren.cnbuyers.base;

import java.io.Serializable;

/**
 * Envelope of the older ShopService answers: {response, data}. Screen beans of that generation
 * extend it; bean.BaseBean is the same class for the current one.
 */
public class BaseBean<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private String response;
    private T data;

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
