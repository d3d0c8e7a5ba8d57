package com.valratia.user.db.orm;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Detail of one shop, shown by StoreDetailFragment.
 */
public class ShopDetailBean {

    @SerializedName("shopName")
    private String shopName;
    @SerializedName("shopAddress")
    private String shopAddress;
    @SerializedName("shopDistance")
    private String shopDistance;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("businessTime")
    private String businessTime;
    @SerializedName("businessServices")
    private String businessServices;
    /**
     * Share link of the shop; the key is spelt this way.
     */
    @SerializedName("sharlurl")
    private String sharlurl;
    /**
     * Coordinates as text; the page parses them with Double.parseDouble.
     */
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;
    /**
     * Shop pictures; null when the key is missing.
     */
    @SerializedName("shopImgList")
    private List<PicUrl> shopImgList;

    public String getShopName() {
        return shopName;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public String getShopDistance() {
        return shopDistance;
    }

    public String getMobile() {
        return mobile;
    }

    public String getBusinessTime() {
        return businessTime;
    }

    public String getBusinessServices() {
        return businessServices;
    }

    public String getSharlurl() {
        return sharlurl;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public List<PicUrl> getShopImgList() {
        return shopImgList;
    }

    /**
     * One shop picture.
     */
    public static class PicUrl {

        @SerializedName("shopImg")
        private String shopImg;

        public String getShopImg() {
            return shopImg;
        }
    }
}
