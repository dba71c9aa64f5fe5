/*
 * Response wrapper carrying a QuestionListInfo payload in data, read and replaced through a getter
 * and a setter.
 */
package com.garlaren.cnbuyers.bean;

/**
 * 问题列表
 **/
public class QuesstionListBean extends BaseHttpBean {
    private QuestionListInfo data;

    public QuestionListInfo getData() {
        return data;
    }

    public void setData(QuestionListInfo data) {
        this.data = data;
    }
}
