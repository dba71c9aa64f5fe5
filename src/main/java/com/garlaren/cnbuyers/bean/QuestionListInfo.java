package com.garlaren.cnbuyers.bean;

import java.util.ArrayList;

/**
 * data of question/query.do: one page of questions and the count of all.
 */
public class QuestionListInfo {
    private int totalCount;
    /** Null when the response has no records. */
    private ArrayList<QuestionListItem> records;

    public int getTotalCount() {
        return totalCount;
    }

    public ArrayList<QuestionListItem> getRecords() {
        return records;
    }
}
