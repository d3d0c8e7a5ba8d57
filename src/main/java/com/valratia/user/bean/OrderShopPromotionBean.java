/*
 * Describes one promotion offered by a shop: its text, reduced price, how many gifts may be taken,
 * the gift choices and the goods it covers. Gson fills each field from the JSON key of the same
 * name. The gift and goods lists hold OrderShopPromotionGiftBean and OrderShopPromotionGoodsBean
 * elements. The class only stores values, and every field is boxed, so absent keys leave null.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderShopPromotionBean implements Serializable {
    private static final long serialVersionUID = 5629957502797259471L;
    @SerializedName("shopId")
    private Long shopId;

    @SerializedName("promoId")
    private Long promoId;

    @SerializedName("promoInfo")
    private String promoInfo;

    @SerializedName("promoPrice")
    private Double promoPrice;

    @SerializedName("giftNum")
    private Integer giftNum;

    /**
     * Gift options for the promotion; giftNum is stored separately, and nothing here ties it to
     * the size of this list.
     */
    @SerializedName("giftMessage")
    private List<OrderShopPromotionGiftBean> giftMessage;

    @SerializedName("goodsInfo")
    private List<OrderShopPromotionGoodsBean> goodsInfo;

    /**
     * Boxed Boolean, so a missing key yields null rather than false; callers testing it must allow
     * for null.
     */
    @SerializedName("isPromo")
    private Boolean isPromo;

    public Long getPromoId() {
        return promoId;
    }

    public void setPromoId(Long promoId) {
        this.promoId = promoId;
    }

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public String getPromoInfo() {
        return promoInfo;
    }

    public void setPromoInfo(String promoInfo) {
        this.promoInfo = promoInfo;
    }

    public Double getPromoPrice() {
        return promoPrice;
    }

    public void setPromoPrice(Double promoPrice) {
        this.promoPrice = promoPrice;
    }

    public Integer getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(Integer giftNum) {
        this.giftNum = giftNum;
    }

    public List<OrderShopPromotionGiftBean> getGiftMessage() {
        return giftMessage;
    }

    public void setGiftMessage(List<OrderShopPromotionGiftBean> giftMessage) {
        this.giftMessage = giftMessage;
    }

    public List<OrderShopPromotionGoodsBean> getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(List<OrderShopPromotionGoodsBean> goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public Boolean getIsPromo() {
        return isPromo;
    }

    public void setIsPromo(Boolean isPromo) {
        this.isPromo = isPromo;
    }
}
