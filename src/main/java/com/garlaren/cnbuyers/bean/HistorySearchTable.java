/*
 * Carries the names history_search and history_text on the class and its one field through the
 * DBTable and DBFiled annotations.
 */
package com.garlaren.cnbuyers.bean;

import com.garlaren.cnbuyers.db.annotation.DBFiled;
import com.garlaren.cnbuyers.db.annotation.DBTable;

@DBTable(value = "history_search")
public class HistorySearchTable {

    @DBFiled(value = "history_text")
    public String historyText;
}
