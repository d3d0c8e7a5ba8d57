/*
 * Holds a shop-level promotion summary of text, reduced price and gift count, each read by Gson
 * from the JSON key of the same name. All three fields are boxed, so an absent key leaves null,
 * and the bean performs no calculation.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderShopPromotionShopBean implements Serializable {
    private static final long serialVersionUID = 3941172040460557082L;

    @SerializedName("promoInfo")
    private String promoInfo;

    @SerializedName("promoPrice")
    private Double promoPrice;

    @SerializedName("giftNum")
    private Integer giftNum;

    public String getPromoInfo() {
        return promoInfo;
    }

    public void setPromoInfo(String promoInfo) {
        this.promoInfo = promoInfo;
    }

    public Double getPromoPrice() {
        return promoPrice;
    }

    public void setPromoPrice(Double promoPrice) {
        this.promoPrice = promoPrice;
    }

    public Integer getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(Integer giftNum) {
        this.giftNum = giftNum;
    }
}
