/*
 * Common base of response holders: a status code, a message and a description, with isSuccess
 * testing the code.
 */
package com.garlaren.cnbuyers.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 功能：实体类基类
 */

public class BaseHttpBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String code;
    public String message;
    public String desc;

    public boolean isSuccess() {
        // Only the exact string "200" counts as success, so null, "", and " 200" all give false.
        // The empty check keeps null from reaching equals.
        return !TextUtils.isEmpty(code) && code.equals("200");
    }

}
