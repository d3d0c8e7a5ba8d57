/*
 * Carries one shop rating for an order: the order and shop ids plus three star scores, each mapped
 * to its JSON key by a Gson annotation. It is Serializable with a fixed serialVersionUID, so its
 * field set defines the Java-serialized form.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EvalShopCommentsBean implements Serializable {

    /**
     * orderId
     * shopId
     * integratedStar : integer
     * deliverySpeedStar : integer
     * aftersaleStar : integer
     * serialVersionUID
     */

    private static final long serialVersionUID = -5938921933756123568L;
    /**
     * Wrapper types are used throughout, so a key missing from the JSON stays null instead of
     * becoming 0, and unboxing it without a check throws.
     */
    @SerializedName("orderId")
    private Long orderId;
    @SerializedName("shopId")
    private Long shopId;
    /**
     * No range for the star values is checked here; any Integer is stored as given.
     */
    @SerializedName("integratedStar")
    private Integer integratedStar;
    @SerializedName("deliverySpeedStar")
    private Integer deliverySpeedStar;
    @SerializedName("aftersaleStar")
    private Integer aftersaleStar;

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public Integer getIntegratedStar() {
        return integratedStar;
    }

    public void setIntegratedStar(Integer integratedStar) {
        this.integratedStar = integratedStar;
    }

    public Integer getDeliverySpeedStar() {
        return deliverySpeedStar;
    }

    public void setDeliverySpeedStar(Integer deliverySpeedStar) {
        this.deliverySpeedStar = deliverySpeedStar;
    }

    public Integer getAftersaleStar() {
        return aftersaleStar;
    }

    public void setAftersaleStar(Integer aftersaleStar) {
        this.aftersaleStar = aftersaleStar;
    }
}
