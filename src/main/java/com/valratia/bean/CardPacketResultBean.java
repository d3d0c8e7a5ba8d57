package com.valratia.bean;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

/**
 * One coupon or red packet in the card-bag lists and in the claimable-coupon lists.
 */
public class CardPacketResultBean {

    /**
     * Boxed; null when the key is missing.
     */
    @SerializedName("couponId")
    private Long couponId;
    /**
     * For example "GOODSCOUPON".
     */
    @SerializedName("couponType")
    private String couponType;
    /**
     * Shop the coupon belongs to, compared with Member.getShopId().
     */
    @SerializedName("storeId")
    private Long storeId;
    @SerializedName("money")
    private BigDecimal money;
    /**
     * Spending threshold; null or zero means none.
     */
    @SerializedName("limitMoney")
    private BigDecimal limitMoney;
    @SerializedName("desc")
    private String desc;
    /**
     * Channels the coupon can be used in, "APP" and/or "MINI". Null when absent.
     */
    @SerializedName("channels")
    private List<String> channels;
    /**
     * "DAYS", "TIMESECTION" or "LONG_VALID".
     */
    @SerializedName("useTimeType")
    private String useTimeType;
    /**
     * Days of validity after claiming, for useTimeType "DAYS".
     */
    @SerializedName("days")
    private Integer days;
    @SerializedName("useStartTime")
    private String useStartTime;
    @SerializedName("useEndTime")
    private String useEndTime;
    @SerializedName("receiveStartTime")
    private String receiveStartTime;
    @SerializedName("receiveEndTime")
    private String receiveEndTime;
    /**
     * Claim state of a coupon on offer: -1 all claimed, 0 claimable, 1 claimed.
     */
    @SerializedName("type")
    private int type;
    @SerializedName("expireState")
    private boolean expireState;
    @SerializedName("longValid")
    private boolean longValid;

    public Long getCouponId() {
        return couponId;
    }

    public String getCouponType() {
        return couponType;
    }

    public Long getStoreId() {
        return storeId;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public BigDecimal getLimitMoney() {
        return limitMoney;
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getChannels() {
        return channels;
    }

    public String getUseTimeType() {
        return useTimeType;
    }

    public Integer getDays() {
        return days;
    }

    public String getUseStartTime() {
        return useStartTime;
    }

    public String getUseEndTime() {
        return useEndTime;
    }

    public String getReceiveStartTime() {
        return receiveStartTime;
    }

    public String getReceiveEndTime() {
        return receiveEndTime;
    }

    public int getType() {
        return type;
    }

    public boolean isExpireState() {
        return expireState;
    }

    public boolean isLongValid() {
        return longValid;
    }
}
