/*
 * Wraps an image upload response whose data holds the uploaded image's address.
 */
package com.garlaren.cnbuyers.bean;

/**
 * 上传图片返回实体类
 */

public class UpLoadImgResponseBean extends BaseHttpBean {

    /**
     * data : 图片地址
     */


    private String data;

    public String getData() {
        return data;
    }


}
