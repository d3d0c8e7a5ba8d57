package com.valratia.user.bean;

import java.io.Serializable;

/**
 * A brand of a shop. brandId 0 is the "all brands" entry the pages add.
 */
public class StoreBrandBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int brandId;
    private String brandName;

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }
}
