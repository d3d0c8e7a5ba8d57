/*
 * Serializable coupon record read by Gson, holding an id, a reduction amount, a limit amount and a
 * description text.
 */
package com.valratia.user.db.orm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShopCouponsBean implements Serializable {
    private static final long serialVersionUID = -334843980426712030L;
    /**
     * couponId is a boxed Integer, so a missing key leaves it null, and unboxing that null into an
     * int throws NullPointerException.
     */
    @SerializedName("couponId")
    private Integer couponId;
    /**
     * The amounts are primitive doubles, so an absent key leaves 0.0, which looks the same as a
     * real zero amount.
     */
    @SerializedName("money")
    private double money;//减免
    @SerializedName("limitMoney")
    private double limitMoney;//限制金额
    @SerializedName("describe")
    private String describe;

    public Integer getCouponId() {
        return couponId;
    }

    public void setCouponId(Integer couponId) {
        this.couponId = couponId;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public double getLimitMoney() {
        return limitMoney;
    }

    public void setLimitMoney(double limitMoney) {
        this.limitMoney = limitMoney;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
