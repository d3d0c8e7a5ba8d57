/*
 * Describes one goods line and its refund amounts as Gson parses them from JSON, matching each
 * field to its @SerializedName key; the accessors only read and write fields. How a missing key
 * shows up depends on the field type: primitive fields take 0.0 or false, while boxed fields and
 * lists stay null.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RefundsMoneyBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java serialization compatible while the field set is
     * unchanged; changing it makes earlier serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1793110044866738432L;

    @SerializedName("barcodeId")
    private Long barcodeId;
    @SerializedName("goodsId")
    private Long goodsId;
    @SerializedName("goodsName")
    private String goodsName;
    /**
     * goodsPrice, refundMoney and freight are primitive double, so a response without them reads
     * 0.0, the same as an explicit zero.
     */
    @SerializedName("goodsPrice")
    private double goodsPrice;

    /**
     * singleSkuSingleUnit reads false when the key is absent.
     */
    @SerializedName("singleSkuSingleUnit")
    private boolean singleSkuSingleUnit;
    @SerializedName("goodsCnt")
    private Integer goodsCnt;
    @SerializedName("specId")
    private Integer specId;
    /**
     * shopSkuId is Integer here while RefundDetailBean stores the same key as Long, so copying
     * between the two needs an explicit conversion.
     */
    @SerializedName("shopSkuId")
    private Integer shopSkuId;
    @SerializedName("shopSkuValue")
    private String shopSkuValue;
    @SerializedName("picUrl")
    private String picUrl;
    @SerializedName("refundMoney")
    private double refundMoney;
    @SerializedName("freight")
    private double freight;
    @SerializedName("orderStatus")
    private String orderStatus;
    /**
     * giftRefunds is a boxed Boolean and is null when the key is missing; unboxing it in a
     * condition then throws NullPointerException.
     */
    @SerializedName("giftRefunds")
    private Boolean giftRefunds;
    /**
     * picUrls and giftMessage stay null, not empty, without their keys. Their getters hand back
     * the stored list, so a caller's changes to it are seen by this bean.
     */
    @SerializedName("picUrls")
    private List<String> picUrls;
    @SerializedName("giftMessage")
    private List<OrderShopPromotionGiftBean> giftMessage;
    @SerializedName("unitName")
    private String unitName;

    public boolean isSingleSkuSingleUnit() {
        return singleSkuSingleUnit;
    }

    public void setSingleSkuSingleUnit(boolean singleSkuSingleUnit) {
        this.singleSkuSingleUnit = singleSkuSingleUnit;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public Long getBarcodeId() {
        return barcodeId;
    }

    public void setBarcodeId(Long barcodeId) {
        this.barcodeId = barcodeId;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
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

    public Integer getGoodsCnt() {
        return goodsCnt;
    }

    public void setGoodsCnt(Integer goodsCnt) {
        this.goodsCnt = goodsCnt;
    }

    public Integer getSpecId() {
        return specId;
    }

    public void setSpecId(Integer specId) {
        this.specId = specId;
    }

    public Integer getShopSkuId() {
        return shopSkuId;
    }

    public void setShopSkuId(Integer shopSkuId) {
        this.shopSkuId = shopSkuId;
    }

    public String getShopSkuValue() {
        return shopSkuValue;
    }

    public void setShopSkuValue(String shopSkuValue) {
        this.shopSkuValue = shopSkuValue;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public double getRefundMoney() {
        return refundMoney;
    }

    public void setRefundMoney(double refundMoney) {
        this.refundMoney = refundMoney;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public List<String> getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(List<String> picUrls) {
        this.picUrls = picUrls;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public Boolean getGiftRefunds() {
        return giftRefunds;
    }

    public void setGiftRefunds(Boolean giftRefunds) {
        this.giftRefunds = giftRefunds;
    }

    public List<OrderShopPromotionGiftBean> getGiftMessage() {
        return giftMessage;
    }

    public void setGiftMessage(List<OrderShopPromotionGiftBean> giftMessage) {
        this.giftMessage = giftMessage;
    }
}
