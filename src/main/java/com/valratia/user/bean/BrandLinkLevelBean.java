/*
 * Holds one JSON response of three lists that Gson fills by the keys in each @SerializedName. Two
 * of the lists hold SelectBrandListBean entries and one holds HomeSortOneBean entries, each read
 * and replaced through plain getters and setters.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BrandLinkLevelBean implements Serializable {
    /**
     * A fixed serialVersionUID lets Java serialization keep matching this class for as long as the
     * value stays unchanged.
     */
    private static final long serialVersionUID = -6740712259136971007L;
    @SerializedName("sellHot")
    private List<SelectBrandListBean> sellHot;
    @SerializedName("unSellHot")
    private List<SelectBrandListBean> unSellHot;
    @SerializedName("levels")
    private List<HomeSortOneBean> levels;

    public List<SelectBrandListBean> getSellHot() {
        return sellHot;
    }

    public void setSellHot(List<SelectBrandListBean> sellHot) {
        this.sellHot = sellHot;
    }

    public List<SelectBrandListBean> getUnSellHot() {
        return unSellHot;
    }

    public void setUnSellHot(List<SelectBrandListBean> unSellHot) {
        this.unSellHot = unSellHot;
    }

    public List<HomeSortOneBean> getLevels() {
        return levels;
    }

    public void setLevels(List<HomeSortOneBean> levels) {
        this.levels = levels;
    }
}
