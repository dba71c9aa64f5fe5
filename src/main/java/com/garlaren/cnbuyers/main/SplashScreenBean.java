package com.garlaren.cnbuyers.main;

import com.garlaren.cnbuyers.base.BaseBean;

/**
 * <h2>欢迎页</h2>
 */
public class SplashScreenBean extends BaseBean {

    /**
     * 序列化ID 
     */
    private static final long serialVersionUID = 1L;

    /** 图片地址 */
    public String PictureUrl;

    /** 开始时间 */
    public String StartTime;

    /** 结束时间 */
    public String EndTime;

    /** 链接地址 */
    public String Link;

}
