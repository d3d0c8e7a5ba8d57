/*
 * Describes one goods entry covered by a shop promotion, with identity, count, name, SKU, value
 * text, price and a promotion flag. Gson fills each field from the same-named JSON key; all fields
 * are boxed and default to null.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderShopPromotionGoodsBean implements Serializable {
    private static final long serialVersionUID = -3886802964635439996L;

    @SerializedName("goodsId")
    private Long goodsId;

    @SerializedName("goodsCnt")
    private Integer goodsCnt;

    @SerializedName("goodsName")
    private String goodsName;

    /**
     * Integer, as in the gift bean, so a JSON number outside the int range fails to parse.
     */
    @SerializedName("shopSkuId")
    private Integer shopSkuId;

    @SerializedName("value")
    private String value;

    @SerializedName("price")
    private Double price;

    /**
     * The isPromo JSON key binds to this field; getPromo and setPromo are its accessors, and their
     * names do not change the key.
     */
    @SerializedName("isPromo")
    private Boolean isPromo;

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public Integer getGoodsCnt() {
        return goodsCnt;
    }

    public void setGoodsCnt(Integer goodsCnt) {
        this.goodsCnt = goodsCnt;
    }

    public Integer getShopSkuId() {
        return shopSkuId;
    }

    public void setShopSkuId(Integer shopSkuId) {
        this.shopSkuId = shopSkuId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Boolean getPromo() {
        return isPromo;
    }

    public void setPromo(Boolean promo) {
        isPromo = promo;
    }
}
