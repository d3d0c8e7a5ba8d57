/*
 * Serializable goods record filled by Gson. It holds two image URLs, a name, a regular price and
 * an activity price, a numeric id and a separate goods number string. Getters and setters pass
 * values straight through.
 */
package com.valratia.user.db.orm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShopGoodsBean implements Serializable {
    private static final long serialVersionUID = 2586600150908337010L;
    @SerializedName("detailUrl")
    private String detailUrl;
    @SerializedName("miniatureUrl")
    private String miniatureUrl;
    @SerializedName("goodsName")
    private String goodsName;
    /**
     * goodsPrice and activityPrice are primitive doubles, so an absent key leaves 0.0. That value
     * cannot be told apart from a real zero price.
     */
    @SerializedName("goodsPrice")
    private double goodsPrice;
    /**
     * goodsId is a boxed Long, so an absent key leaves it null, and auto-unboxing it to long would
     * throw NullPointerException.
     */
    @SerializedName("goodsId")
    private Long goodsId;
    @SerializedName("activityPrice")
    private double activityPrice;
    /**
     * goodsNo is text and is stored separately from the numeric goodsId, so code must not assume
     * one can be derived from the other.
     */
    @SerializedName("goodsNo")
    private String goodsNo;

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getMiniatureUrl() {
        return miniatureUrl;
    }

    public void setMiniatureUrl(String miniatureUrl) {
        this.miniatureUrl = miniatureUrl;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public double getActivityPrice() {
        return activityPrice;
    }

    public void setActivityPrice(double activityPrice) {
        this.activityPrice = activityPrice;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }
}
