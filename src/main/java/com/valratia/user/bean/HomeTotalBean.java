/*
 * Groups the home page lists parsed by Gson into one Serializable object: banner entries, type
 * info, brand info and goods, each list bound to the JSON key in its annotation.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HomeTotalBean implements Serializable {

    private static final long serialVersionUID = 5710794501899770903L;

    /**
     * Gson builds a HomeBannerBean for each element of the JSON array under this key.
     */
    @SerializedName("focuPics")
    private List<HomeBannerBean> focuPics;

    @SerializedName("typeInfo")
    private List<HomeTypeInfoBean> typeInfo;

    @SerializedName("brandInfo")
    private List<HomeBrandInfoBean> brandInfo;

    @SerializedName("goods")
    private List<HomeGoodsBean> goods;

    /**
     * Each list getter returns the stored list itself, not a copy, and returns null when Gson
     * found no matching key.
     */
    public List<HomeBannerBean> getFocuPics() {
        return focuPics;
    }

    public void setFocuPics(List<HomeBannerBean> focuPics) {
        this.focuPics = focuPics;
    }

    public List<HomeTypeInfoBean> getTypeInfo() {
        return typeInfo;
    }

    public void setTypeInfo(List<HomeTypeInfoBean> typeInfo) {
        this.typeInfo = typeInfo;
    }

    public List<HomeBrandInfoBean> getBrandInfo() {
        return brandInfo;
    }

    public void setBrandInfo(List<HomeBrandInfoBean> brandInfo) {
        this.brandInfo = brandInfo;
    }

    public List<HomeGoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<HomeGoodsBean> goods) {
        this.goods = goods;
    }

}
