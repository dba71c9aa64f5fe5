package com.garlaren.cnbuyers.bean;

/**
 * A browsed goods (history/query.do record). selected and delete are local list state.
 */
public class HistoryListItem {
    /** The history entry's own id (historyids when deleting). */
    private int id;
    private String goodsid;
    private String title;
    private String shorttitle;
    private String thumb;
    private String price;
    private String isdiscountTitle;
    private boolean selected;
    private boolean delete;

    public int getId() {
        return id;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public String getTitle() {
        return title;
    }

    /** Never null: an absent short title reads as "". */
    public String getShorttitle() {
        return shorttitle == null ? "" : shorttitle;
    }

    public String getThumb() {
        return thumb;
    }

    public String getPrice() {
        return price;
    }

    public String getIsdiscountTitle() {
        return isdiscountTitle;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
