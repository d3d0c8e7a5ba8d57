/*
 * Holds eight Integer counters in two groups of four, one named for red and one for coupon. Each
 * group has a total, usable, used and overdue count. Gson fills each counter from the JSON key of
 * the same name, and plain accessors expose them. Nothing here checks that a total equals the sum
 * of its parts, so any such relation depends only on the data received.
 */
package com.valratia.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CardCensusBean implements Serializable {

    /**
     * All counters are boxed Integers, so an absent key yields null rather than 0. Unboxing one,
     * for example to add usable and used, throws NullPointerException.
     */
    @SerializedName("totalRed")
    private Integer totalRed;
    @SerializedName("usableRed")
    private Integer usableRed;
    @SerializedName("usedRed")
    private Integer usedRed;
    @SerializedName("overdueRed")
    private Integer overdueRed;
    @SerializedName("totalCoupon")
    private Integer totalCoupon;
    @SerializedName("usableCoupon")
    private Integer usableCoupon;
    @SerializedName("usedCoupon")
    private Integer usedCoupon;
    @SerializedName("overdueCoupon")
    private Integer overdueCoupon;

    /**
     * Keep this id fixed so earlier serialized copies still load.
     */
    private static final long serialVersionUID = 2167024144135249450L;

    public Integer getTotalRed() {
        return totalRed;
    }

    public void setTotalRed(Integer totalRed) {
        this.totalRed = totalRed;
    }

    public Integer getUsableRed() {
        return usableRed;
    }

    public void setUsableRed(Integer usableRed) {
        this.usableRed = usableRed;
    }

    public Integer getUsedRed() {
        return usedRed;
    }

    public void setUsedRed(Integer usedRed) {
        this.usedRed = usedRed;
    }

    public Integer getOverdueRed() {
        return overdueRed;
    }

    public void setOverdueRed(Integer overdueRed) {
        this.overdueRed = overdueRed;
    }

    public Integer getTotalCoupon() {
        return totalCoupon;
    }

    public void setTotalCoupon(Integer totalCoupon) {
        this.totalCoupon = totalCoupon;
    }

    public Integer getUsableCoupon() {
        return usableCoupon;
    }

    public void setUsableCoupon(Integer usableCoupon) {
        this.usableCoupon = usableCoupon;
    }

    public Integer getUsedCoupon() {
        return usedCoupon;
    }

    public void setUsedCoupon(Integer usedCoupon) {
        this.usedCoupon = usedCoupon;
    }

    public Integer getOverdueCoupon() {
        return overdueCoupon;
    }

    public void setOverdueCoupon(Integer overdueCoupon) {
        this.overdueCoupon = overdueCoupon;
    }
}
