package com.telvoto.baselibrary.model;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/** One province of the asset allprovinces.json (read with Gson): its cities, each with its areas. */
public class JsonBean implements IPickerViewData {
    private String name = "";
    private List<CityBean> city = new ArrayList<>();

    public List<CityBean> getCityList() {
        return city;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {
        private String name = "";
        private List<String> area = new ArrayList<>();

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
