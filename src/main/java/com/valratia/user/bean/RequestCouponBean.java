/*
 * Gathers one shop's chosen coupon, red packet and subsidy, each as an id with an amount, plus a
 * type, a coupon state and the goods list. It carries no @SerializedName annotations, so if Gson
 * serializes it, the Java field names themselves become the JSON keys, and renaming a field
 * changes the output.
 */
package com.valratia.user.bean;

import java.util.List;

public class RequestCouponBean {

    private String type;
    private Long shopId;//商铺id
    /**
     * Every field is boxed, so any id or amount that is never set stays null rather than 0.
     */
    private Long couponId;
    private Double couponMoney;
    private Long redPacketId;
    private Double redPacketMoney;
    private Long subsidyId;
    private Double subsidyMoney;
    private String couponState;
    /**
     * getGoodsInfos returns this stored list itself, and setGoodsInfos keeps the caller's list
     * without copying it.
     */
    private List<OrderPayGoodsBean> goodsInfos;

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getCouponId() {
        return couponId;
    }

    public void setCouponId(Long couponId) {
        this.couponId = couponId;
    }

    public Double getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(Double couponMoney) {
        this.couponMoney = couponMoney;
    }

    public Long getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(Long redPacketId) {
        this.redPacketId = redPacketId;
    }

    public Double getRedPacketMoney() {
        return redPacketMoney;
    }

    public void setRedPacketMoney(Double redPacketMoney) {
        this.redPacketMoney = redPacketMoney;
    }

    public Long getSubsidyId() {
        return subsidyId;
    }

    public void setSubsidyId(Long subsidyId) {
        this.subsidyId = subsidyId;
    }

    public Double getSubsidyMoney() {
        return subsidyMoney;
    }

    public void setSubsidyMoney(Double subsidyMoney) {
        this.subsidyMoney = subsidyMoney;
    }

    public String getCouponState() {
        return couponState;
    }

    public void setCouponState(String couponState) {
        this.couponState = couponState;
    }

    public List<OrderPayGoodsBean> getGoodsInfos() {
        return goodsInfos;
    }

    public void setGoodsInfos(List<OrderPayGoodsBean> goodsInfos) {
        this.goodsInfos = goodsInfos;
    }
}
