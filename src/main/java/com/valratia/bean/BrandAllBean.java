/*
 * Holds two lists of SelectBrandListBean from the user bean package, filled by Gson from the keys
 * recommendBrand and brands.
 */
package com.valratia.bean;

import com.google.gson.annotations.SerializedName;
import com.valratia.user.bean.SelectBrandListBean;

import java.io.Serializable;
import java.util.List;

public class BrandAllBean implements Serializable {

    /**
     * Each list is stored and returned by reference with no copy, so caller changes show through.
     * A missing key leaves the list null.
     */
    @SerializedName("recommendBrand")
    private List<SelectBrandListBean> recommendBrand;
    @SerializedName("brands")
    private List<SelectBrandListBean> brands;

    private static final long serialVersionUID = -6740712259136971007L;

    public List<SelectBrandListBean> getRecommendBrand() {
        return recommendBrand;
    }

    public void setRecommendBrand(List<SelectBrandListBean> recommendBrand) {
        this.recommendBrand = recommendBrand;
    }

    public List<SelectBrandListBean> getBrands() {
        return brands;
    }

    public void setBrands(List<SelectBrandListBean> brands) {
        this.brands = brands;
    }

}
