package com.valratia.user.bean;

/**
 * A brand shown on the home page.
 */
public class HomeBrandBean {

    private String brandPicUrl;

    public String getBrandPicUrl() {
        return brandPicUrl;
    }
}
