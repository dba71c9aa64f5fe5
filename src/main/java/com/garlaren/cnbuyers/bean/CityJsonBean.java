package com.garlaren.cnbuyers.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;

/**
 * region/get_region.do: data is the list of provinces, each with its cities and their districts.
 */
public class CityJsonBean extends BaseHttpBean {

    public ArrayList<CityDataJsonBean> data;

    /** A province: {name, city:[{name, area:[district, ...]}]}. */
    public static class CityDataJsonBean implements IPickerViewData {
        private String name;
        private ArrayList<CityBean> city;

        public ArrayList<CityBean> getCityList() {
            return city;
        }

        /** The province name shown in the picker. */
        @Override
        public String getPickerViewText() {
            return name;
        }
    }

    /** A city with its districts. */
    public static class CityBean {
        private String name;
        private ArrayList<String> area;

        public String getName() {
            return name;
        }

        public ArrayList<String> getArea() {
            return area;
        }
    }
}
