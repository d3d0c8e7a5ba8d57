package com.valratia.bean;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * Detail of one coupon or red packet in the card bag.
 */
public class CardBagDetailBean {

    @SerializedName("couponMoney")
    private BigDecimal couponMoney;
    /**
     * Spending threshold; zero means none. Null when the key is missing.
     */
    @SerializedName("limitMoney")
    private BigDecimal limitMoney;
    @SerializedName("describe")
    private String describe;
    @SerializedName("startTime")
    private String startTime;
    @SerializedName("endTime")
    private String endTime;
    /**
     * For example "USABLE".
     */
    @SerializedName("state")
    private String state;
    /**
     * A CouponType name such as "GOODSCOUPON".
     */
    @SerializedName("type")
    private String type;
    /**
     * Category, brand and goods names the coupon is limited to; empty when unlimited.
     */
    @SerializedName("typeIdNames")
    private String typeIdNames;
    @SerializedName("brandNames")
    private String brandNames;
    @SerializedName("goodsIdNames")
    private String goodsIdNames;
    @SerializedName("shopId")
    private Long shopId;

    public BigDecimal getCouponMoney() {
        return couponMoney;
    }

    public BigDecimal getLimitMoney() {
        return limitMoney;
    }

    public String getDescribe() {
        return describe;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    public String getTypeIdNames() {
        return typeIdNames;
    }

    public String getBrandNames() {
        return brandNames;
    }

    public String getGoodsIdNames() {
        return goodsIdNames;
    }

    public Long getShopId() {
        return shopId;
    }
}
