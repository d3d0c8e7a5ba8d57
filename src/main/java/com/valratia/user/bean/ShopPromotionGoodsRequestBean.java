/*
 * One goods line in a shop's promotion request: goods id, chosen spec (shop SKU) id and purchase
 * quantity, mapped by Gson to goodsId, shopSkuId and goodsCnt.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShopPromotionGoodsRequestBean implements Serializable {


    private static final long serialVersionUID = 3195075173682704633L;
    @SerializedName("goodsId")
    private Long goodsId;//商品ID
    @SerializedName("shopSkuId")
    private Long shopSkuId;//商品规格ID
    /**
     * Boxed Integer, so an unset quantity is null, and by default Gson leaves null fields out of
     * the JSON instead of sending 0.
     */
    @SerializedName("goodsCnt")
    private Integer goodsCnt;//购买数量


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

    public Integer getGoodsCnt() {
        return goodsCnt;
    }

    public void setGoodsCnt(Integer goodsCnt) {
        this.goodsCnt = goodsCnt;
    }
}
