/*
 * Holds the cart as one flat list whose lines are grouped by shop through shopId and isFirst. In
 * list order, a line with isFirst 1 marks where a new shop's run begins. Only count and the two
 * check marks have setters, so quantity and selection are the state that changes, while the
 * product data stays as loaded.
 */
package com.garlaren.cnbuyers.bean;

import java.util.List;

/**
 * A cart grouped by shop: consecutive lines of one shop share shopId, the first of them has
 * isFirst 1. isSelect / isShopSelect are the check marks of a line and of its shop.
 */
public class ShopCartBean {
    private List<CartlistBean> cartlist;

    public List<CartlistBean> getCartlist() {
        return cartlist;
    }

    public static class CartlistBean {
        private int id;
        private int shopId;
        private String shopName;
        private String productName;
        private String defaultPic;
        private String color;
        private String size;
        /**
         * price is kept as text, so any total must parse it before multiplying by the int count.
         */
        private String price;
        private int count;
        private int isFirst;
        private boolean isSelect;
        private boolean isShopSelect;

        public int getId() {
            return id;
        }

        public int getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public String getProductName() {
            return productName;
        }

        public String getDefaultPic() {
            return defaultPic;
        }

        public String getColor() {
            return color;
        }

        public String getSize() {
            return size;
        }

        public String getPrice() {
            return price;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getIsFirst() {
            return isFirst;
        }

        /**
         * The getter is getIsSelect but the setter is setSelect; both act on isSelect.
         */
        public boolean getIsSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public boolean getIsShopSelect() {
            return isShopSelect;
        }

        /**
         * isShopSelect is stored on each line, so marking a whole shop means setting it on every
         * line that shares that shopId.
         */
        public void setShopSelect(boolean shopSelect) {
            isShopSelect = shopSelect;
        }
    }
}
