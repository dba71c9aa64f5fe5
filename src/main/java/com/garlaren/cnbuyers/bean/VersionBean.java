/*
 * Models the app version check response: latest Android version, download address, forced-update
 * flag and update notes.
 */
package com.garlaren.cnbuyers.bean;

/**
 * 版本
 */

public class VersionBean extends BaseHttpBean {

    /**
     * data : {"android_version":"1.2","android_url":"...","android_ismust":1,"android_describe":"1、adfaafg！\n2、aa公平公平！"}
     */

    public VersionBeanData data;

    public class VersionBeanData {

        /**
         * android_version : 1.2
         * android_url : 安装包下载地址
         * android_ismust : 1
         * android_describe : 1、adfaafg！
         2、aa公平公平！
         */

        public String android_version;
        public String android_url;
        /**
         * The only int field here; the sample sends 1.
         */
        public int android_ismust;
        public String android_describe;
    }
}
