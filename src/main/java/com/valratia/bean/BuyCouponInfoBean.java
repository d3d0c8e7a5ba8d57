/*
 * Holds coupon display data, namely a name, a type, an amount, a price, a picture string and a
 * count, each mapped by Gson to the JSON key of the same name. Plain accessors read and write them
 * without checks. The class is Serializable with a fixed version id.
 */
package com.valratia.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BuyCouponInfoBean implements Serializable {

    @SerializedName("couponName")
    private String couponName;
    @SerializedName("couponType")
    private String couponType;
    /**
     * Amount and price are boxed Doubles, so either may be null. Unboxing them without a check
     * throws NullPointerException. As binary floating point, a value such as 0.1 is stored only
     * approximately.
     */
    @SerializedName("couponAmount")
    private Double couponAmount;
    @SerializedName("couponPrice")
    private Double couponPrice;
    @SerializedName("pic")
    private String pic;
    /**
     * The count is a boxed Integer and is null when the key is absent.
     */
    @SerializedName("cnt")
    private Integer cnt;

    private static final long serialVersionUID = -2695794529271357616L;

    public Double getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(Double couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public Integer getCnt() {
        return cnt;
    }

    public void setCnt(Integer cnt) {
        this.cnt = cnt;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public Double getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(Double couponAmount) {
        this.couponAmount = couponAmount;
    }

}
