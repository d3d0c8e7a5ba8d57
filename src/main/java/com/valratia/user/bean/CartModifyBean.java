/*
 * Gson bean for three JSON keys: cnt as int, shopGoodsSkuId as Integer and price as double. Only
 * the Integer can be null.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CartModifyBean implements Serializable {
    private static final long serialVersionUID = -5734865128417507499L;

    @SerializedName("cnt")
    private int cnt;
    @SerializedName("shopGoodsSkuId")
    private Integer shopGoodsSkuId;
    /**
     * A primitive double, so a missing price key leaves 0.0, which cannot be told apart from a
     * real zero.
     */
    @SerializedName("price")
    private double price;

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public Integer getShopGoodsSkuId() {
        return shopGoodsSkuId;
    }

    public void setShopGoodsSkuId(Integer shopGoodsSkuId) {
        this.shopGoodsSkuId = shopGoodsSkuId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
