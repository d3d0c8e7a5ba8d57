package com.valratia.user.bean;

/**
 * Province and city names of a place, as one text.
 */
public class ProvinceAndCityBean {

    private String provinceAndCity;

    public String getProvinceAndCity() {
        return provinceAndCity;
    }
}
