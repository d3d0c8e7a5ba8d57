package com.valratia.user.bean;

/**
 * A brand offered by the brand filter of the goods search pages.
 */
public class BrandBean {

    private int brandId;
    private String brandName;

    public int getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }
}
