/*
 * Gson-mapped response holding two separate lists, brands and levels, the second typed as
 * StoreCategoryBean; nothing links the two lists, and either one is null if its key is missing.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StoreBrandAndLevelBean implements Serializable {


    private static final long serialVersionUID = 3445016588719125514L;
    @SerializedName("brands")
    private List<StoreBrandBean> brands;
    @SerializedName("levels")
    private List<StoreCategoryBean> levels;


    public List<StoreBrandBean> getBrands() {
        return brands;
    }

    public void setBrands(List<StoreBrandBean> brands) {
        this.brands = brands;
    }

    public List<StoreCategoryBean> getLevels() {
        return levels;
    }

    public void setLevels(List<StoreCategoryBean> levels) {
        this.levels = levels;
    }
}
