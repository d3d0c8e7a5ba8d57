/*
 * Represents one recommended goods item parsed by Gson and Serializable: ids for goods and shop,
 * name, goods number, picture, three Double prices, a special flag and an Integer grant value.
 * Every field is a wrapper type, so each one is null when its JSON key is missing, and no method
 * relates the prices to each other.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeCartRecommendBean implements Serializable {

    private static final long serialVersionUID = 1713028098285160697L;

    @SerializedName("goodsId")
    private Long goodsId;

    @SerializedName("shopId")
    private Long shopId;

    @SerializedName("goodsName")
    private String goodsName;

    /**
     * specialPrice, price and reservePrice are independent Doubles; no method here picks among
     * them or rounds them.
     */
    @SerializedName("specialPrice")
    private Double specialPrice;

    @SerializedName("price")
    private Double price;

    /**
     * Integer grant is stored as received; nothing here limits its values.
     */
    @SerializedName("grant")
    private Integer grant;

    @SerializedName("goodsNo")
    private String goodsNo;

    @SerializedName("reservePrice")
    private Double reservePrice;

    /**
     * getSpecial returns a Boolean that can be null, so using it directly in an if statement
     * throws NullPointerException when the key was absent.
     */
    @SerializedName("special")
    private Boolean special;

    @SerializedName("goodsPic")
    private String goodsPic;

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public Double getSpecialPrice() {
        return specialPrice;
    }

    public void setSpecialPrice(Double specialPrice) {
        this.specialPrice = specialPrice;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Integer getGrant() {
        return grant;
    }

    public void setGrant(Integer grant) {
        this.grant = grant;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public Double getReservePrice() {
        return reservePrice;
    }

    public void setReservePrice(Double reservePrice) {
        this.reservePrice = reservePrice;
    }

    public Boolean getSpecial() {
        return special;
    }

    public void setSpecial(Boolean special) {
        this.special = special;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public void setGoodsPic(String goodsPic) {
        this.goodsPic = goodsPic;
    }
}
