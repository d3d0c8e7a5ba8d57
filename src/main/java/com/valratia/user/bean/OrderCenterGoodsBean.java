/*
 * Describes one goods line of an order read from JSON by Gson, alongside client-side flags for
 * choice and add state. Most accessors are plain pass-throughs. The two refund quantity getters
 * substitute zero for a missing value, so callers can combine them with other BigDecimal amounts
 * without null checks, while goodsCnt and the other boxed fields still return null when unset.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class OrderCenterGoodsBean implements Serializable {

    /**
     * 描述：订单中心订单商品信息实体
     */
    private static final long serialVersionUID = -7994904712899935977L;

    private String orderId;//订单id

    private Long barcodeId;//商品条码Id

    private String unitName;//单位名称

    @SerializedName(value = "goodsId")
    private Long goodsId;

    @SerializedName(value = "goodsName")
    private String goodsName;

    /**
     * Primitive double: a missing key leaves 0.0, which cannot be told apart from a real zero
     * price.
     */
    @SerializedName(value = "goodsPrice")
    private double goodsPrice;

    @SerializedName(value = "goodsStatus")
    private String goodsStatus;

    @SerializedName(value = "shopSkuId")
    private Long shopSkuId;

    @SerializedName(value = "shopSkuValue")
    private String shopSkuValue;

    /**
     * Unlike the two refund quantities, this BigDecimal has no zero fallback in its getter and is
     * returned as null when unset.
     */
    @SerializedName(value = "goodsCnt")
    private BigDecimal goodsCnt;

    @SerializedName(value = "picUrl")
    private String picUrl;//商品图片

    @SerializedName(value = "picUrls")
    private String picUrls;//商品图片s

    @SerializedName(value = "refundsId")
    private Long refundsId; //售后id


    @SerializedName(value = "redMoney")
    private Double redMoney;

    private BigDecimal refundingCnt; //退款中数量

    private BigDecimal refundSuccessCnt;//退货成功的数量

    /**
     * Gson uses the key isChoose for this field, while the accessors isChoose and setChoose follow
     * the JavaBean boolean form, so the bean property name is choose; isAddSuccess works the same
     * way.
     */
    private boolean isChoose;

    private boolean isAddSuccess;

    private String goodsType;//商品类型

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Long getBarcodeId() {
        return barcodeId;
    }

    public void setBarcodeId(Long barcodeId) {
        this.barcodeId = barcodeId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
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

    public String getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(String goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public Long getShopSkuId() {
        return shopSkuId;
    }

    public void setShopSkuId(Long shopSkuId) {
        this.shopSkuId = shopSkuId;
    }

    public String getShopSkuValue() {
        return shopSkuValue;
    }

    public void setShopSkuValue(String shopSkuValue) {
        this.shopSkuValue = shopSkuValue;
    }

    public BigDecimal getGoodsCnt() {
        return goodsCnt;
    }

    public void setGoodsCnt(BigDecimal goodsCnt) {
        this.goodsCnt = goodsCnt;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(String picUrls) {
        this.picUrls = picUrls;
    }

    public Long getRefundsId() {
        return refundsId;
    }

    public void setRefundsId(Long refundsId) {
        this.refundsId = refundsId;
    }

    public Double getRedMoney() {
        return redMoney;
    }

    public void setRedMoney(Double redMoney) {
        this.redMoney = redMoney;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public boolean isAddSuccess() {
        return isAddSuccess;
    }

    public void setAddSuccess(boolean addSuccess) {
        isAddSuccess = addSuccess;
    }

    /**
     * Returns BigDecimal zero when nothing was set: with refundSuccessCnt null the result is 0,
     * and with 1.5 set it is 1.5. The zero is never written back, so the field stays null and a
     * caller cannot tell an unset count from an explicit zero through this getter.
     */
    public BigDecimal getRefundSuccessCnt() {
        return refundSuccessCnt == null ? BigDecimal.valueOf(0) : refundSuccessCnt;
    }

    public void setRefundSuccessCnt(BigDecimal refundSuccessCnt) {
        this.refundSuccessCnt = refundSuccessCnt;
    }

    /**
     * Uses the same zero fallback as getRefundSuccessCnt, so goodsCnt.subtract(getRefundingCnt())
     * with refundingCnt unset yields goodsCnt unchanged, for example 3 - 0 = 3, instead of
     * throwing NullPointerException.
     */
    public BigDecimal getRefundingCnt() {
        return refundingCnt == null ? BigDecimal.valueOf(0) : refundingCnt;
    }

    public void setRefundingCnt(BigDecimal refundingCnt) {
        this.refundingCnt = refundingCnt;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }
}
