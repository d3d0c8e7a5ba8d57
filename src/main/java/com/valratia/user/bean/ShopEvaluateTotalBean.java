/*
 * Gson-mapped summary of a shop's evaluations: star ratings for overall, delivery speed and
 * after-sale service, and counts of evaluations with content, without content, with pictures and
 * in total. All fields are boxed types, so any key missing from the JSON leaves null, and a caller
 * that unboxes a getter's result into int or double must handle that.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShopEvaluateTotalBean implements Serializable {


    /**
     * An explicit serialVersionUID keeps serialised instances readable while this value stays the
     * same.
     */
    private static final long serialVersionUID = -9121586526343661967L;
    @SerializedName("shopId")
    private Long shopId;//商家ID
    /**
     * Star values are kept as received Doubles; no range check or rounding happens here.
     */
    @SerializedName("integratedStar")
    private Double integratedStar;//综合星级
    @SerializedName("deliverySpeedStar")
    private Double deliverySpeedStar;//配送速度星级
    @SerializedName("afterSaleStar")
    private Double afterSaleStar;//售后服务星级
    /**
     * Counts are stored as received; nothing here checks that totalEvaluate equals the sum of the
     * other counts.
     */
    @SerializedName("totalHaveContent")
    private Integer totalHaveContent;//总有内容的评价
    @SerializedName("totalNoContent")
    private Integer totalNoContent;//总无内容的评价
    @SerializedName("totalPicUrl")
    private Integer totalPicUrl;//总带图评价
    @SerializedName("totalEvaluate")
    private Integer totalEvaluate;//全部



    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public Double getIntegratedStar() {
        return integratedStar;
    }

    public void setIntegratedStar(Double integratedStar) {
        this.integratedStar = integratedStar;
    }

    public Double getDeliverySpeedStar() {
        return deliverySpeedStar;
    }

    public void setDeliverySpeedStar(Double deliverySpeedStar) {
        this.deliverySpeedStar = deliverySpeedStar;
    }

    public Double getAfterSaleStar() {
        return afterSaleStar;
    }

    public void setAfterSaleStar(Double afterSaleStar) {
        this.afterSaleStar = afterSaleStar;
    }

    public Integer getTotalHaveContent() {
        return totalHaveContent;
    }

    public void setTotalHaveContent(Integer totalHaveContent) {
        this.totalHaveContent = totalHaveContent;
    }

    public Integer getTotalNoContent() {
        return totalNoContent;
    }

    public void setTotalNoContent(Integer totalNoContent) {
        this.totalNoContent = totalNoContent;
    }

    public Integer getTotalPicUrl() {
        return totalPicUrl;
    }

    public void setTotalPicUrl(Integer totalPicUrl) {
        this.totalPicUrl = totalPicUrl;
    }

    public Integer getTotalEvaluate() {
        return totalEvaluate;
    }

    public void setTotalEvaluate(Integer totalEvaluate) {
        this.totalEvaluate = totalEvaluate;
    }
}
