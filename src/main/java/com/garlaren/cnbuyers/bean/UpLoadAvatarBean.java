package com.garlaren.cnbuyers.bean;

/**
 * 上传头像回调
 */

public class UpLoadAvatarBean extends BaseHttpBean {

    /**
     * data : 头像图片地址
     */

    public String data;
}
