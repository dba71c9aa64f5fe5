/*
 * One question entry holding an int id and a title, both read-only.
 */
package com.garlaren.cnbuyers.bean;

/**
 * 问题列表子类
 **/
public class QuestionListItem {
    private int id ;
    private String title ;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
