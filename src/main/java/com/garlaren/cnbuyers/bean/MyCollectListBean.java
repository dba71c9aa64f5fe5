/*
 * Exposes a private MyCollectListInfo payload through getData. With no setter, outside code cannot
 * assign it directly.
 */
package com.garlaren.cnbuyers.bean;

public class MyCollectListBean extends BaseHttpBean {
    private MyCollectListInfo data;

    public MyCollectListInfo getData() {
        return data;
    }
}
