/*
 * Holds four money amounts as BigDecimal: red packet, coupon and subsidy amounts and a price, each
 * null until set. Nothing here adds them up or checks them against each other.
 */
package com.valratia.user.bean;

import java.math.BigDecimal;

public class CartCouponDetailBean {

    public BigDecimal getRedPacketMoney() {
        return redPacketMoney;
    }

    public void setRedPacketMoney(BigDecimal redPacketMoney) {
        this.redPacketMoney = redPacketMoney;
    }

    /**
     * BigDecimal keeps decimal amounts exact, unlike the double prices used in CartGoodsBean.
     */
    private BigDecimal redPacketMoney;
    private BigDecimal couponMoney;
    private BigDecimal subsidyMoney;
    private BigDecimal price;

    public BigDecimal getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(BigDecimal couponMoney) {
        this.couponMoney = couponMoney;
    }

    public BigDecimal getSubsidyMoney() {
        return subsidyMoney;
    }

    public void setSubsidyMoney(BigDecimal subsidyMoney) {
        this.subsidyMoney = subsidyMoney;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }
}
