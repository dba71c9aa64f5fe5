/*
 * Response holder whose data says whether something is a favourite and carries its favouriteid.
 */
package com.garlaren.cnbuyers.bean;

/**
 * 功能：是否收藏的bean
 */

public class FavouriteBean extends BaseHttpBean {

    public FavouriteBeanData data;

    public class FavouriteBeanData {
        public boolean isfavourite;
        public int favouriteid;
    }
}
