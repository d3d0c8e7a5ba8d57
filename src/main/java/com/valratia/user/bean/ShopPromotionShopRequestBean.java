/*
 * Per-shop entry in a promotion request's items list: the shop id, the goods lines to buy and the
 * coupon amount used, written by Gson under their field names.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ShopPromotionShopRequestBean implements Serializable {


    private static final long serialVersionUID = -6697461197032128823L;
    @SerializedName("shopId")
    private Long shopId;//商家ID
    @SerializedName("goodsInfo")
    private List<ShopPromotionGoodsRequestBean> goodsInfo;//需要购买的商品
    /**
     * A nullable Double; nothing here checks it against the goods lines or their prices.
     */
    @SerializedName("couponMoney")
    private Double couponMoney;//使用优惠金额

    public Double getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(Double couponMoney) {
        this.couponMoney = couponMoney;
    }

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public List<ShopPromotionGoodsRequestBean> getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(List<ShopPromotionGoodsRequestBean> goodsInfo) {
        this.goodsInfo = goodsInfo;
    }
}
