package com.valratia.bean;

/**
 * A coupon that the member can receive: its amount, the least order money it needs, its validity
 * and whether it was received ("0" not yet, "1" received).
 */
public class CouponReceiveBean {

    private Double money;
    private Double limitMoney;
    private String describe;
    private Integer continueDay;
    private String startTime;
    private String endTime;
    private String receiveState;

    public Double getMoney() {
        return money;
    }

    public Double getLimitMoney() {
        return limitMoney;
    }

    public String getDescribe() {
        return describe;
    }

    public Integer getContinueDay() {
        return continueDay;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getReceiveState() {
        return receiveState;
    }
}
