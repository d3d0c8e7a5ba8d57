package com.valratia.user.bean;

import java.io.Serializable;

/**
 * A coupon or red packet that can be used for an order. An entry with a null id stands for
 * "use none".
 */
public class OrderCouponBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Double couponMoney;
    private Double limitMoney;
    private String describe;
    private String startTime;
    private String endTime;

    public Long getId() {
        return id;
    }

    public Double getCouponMoney() {
        return couponMoney;
    }

    public Double getLimitMoney() {
        return limitMoney;
    }

    public String getDescribe() {
        return describe;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
