package com.garlaren.cnbuyers.bean;

/**
 * A browsed goods (history/query.do record): the fields of a favourite, id being the history entry's
 * own id (historyids when deleting). selected and delete are local list state.
 */
public class HistoryListItem extends CollectListItem {

    /** Never null: an absent short title reads as "". */
    @Override
    public String getShorttitle() {
        String shorttitle = super.getShorttitle();
        return shorttitle == null ? "" : shorttitle;
    }
}
