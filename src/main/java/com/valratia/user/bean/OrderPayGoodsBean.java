/*
 * Carries one goods line of a pay request as a Gson-mapped, Java-serializable bean. Each field
 * pairs with the JSON key of the same name and is read and written through plain accessors with no
 * checks. All fields are boxed types, so a key missing from parsed JSON leaves the field null
 * rather than zero or false, and callers must null-check before unboxing.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class OrderPayGoodsBean implements Serializable {
    /**
     * Fixed version stamp for Java serialization; changing it makes instances serialized under the
     * old value fail to deserialize.
     */
    private static final long serialVersionUID = 8851006086979099972L;

    @SerializedName("goodsId")
    private Long goodsId;

    @SerializedName("shopSkuId")
    private Long shopSkuId;

    @SerializedName("barcodeId")
    private Long barcodeId;

    @SerializedName("goodsCnt")
    private Integer goodsCnt;

    /**
     * BigDecimal lets Gson keep the JSON number's exact decimal digits, unlike the double prices
     * used by the other beans here.
     */
    @SerializedName("price")
    private BigDecimal price;

    @SerializedName("useCoupon")
    private Boolean useCoupon;

    @SerializedName("shopActivityType")
    private String shopActivityType;

    @SerializedName("activityId")
    private Long activityId;

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public Long getShopSkuId() {
        return shopSkuId;
    }

    public void setShopSkuId(Long shopSkuId) {
        this.shopSkuId = shopSkuId;
    }

    public Long getBarcodeId() {
        return barcodeId;
    }

    public void setBarcodeId(Long barcodeId) {
        this.barcodeId = barcodeId;
    }

    public Integer getGoodsCnt() {
        return goodsCnt;
    }

    public void setGoodsCnt(Integer goodsCnt) {
        this.goodsCnt = goodsCnt;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public Boolean getUseCoupon() {
        return useCoupon;
    }

    public void setUseCoupon(Boolean useCoupon) {
        this.useCoupon = useCoupon;
    }

    public String getShopActivityType() {
        return shopActivityType;
    }

    public void setShopActivityType(String shopActivityType) {
        this.shopActivityType = shopActivityType;
    }

    public Long getActivityId() {
        return activityId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }
}
