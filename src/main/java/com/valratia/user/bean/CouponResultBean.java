package com.valratia.user.bean;

import java.util.List;

/**
 * A coupon, red packet or platform subsidy offered for an order. select is set only by the app.
 */
public class CouponResultBean {

    private long id;
    private Double money;
    /** Least order money; null or 0 means no threshold. */
    private Double limitMoney;
    private String desc;
    private String unusableDesc;
    /** True when the coupon never expires; otherwise see useStartTime and useEndTime. */
    private boolean longValid;
    private String useStartTime;
    private String useEndTime;
    /** Where it can be used: "APP", "MINI" or both. */
    private List<String> channels;
    private Long storeId;
    private boolean select;

    public long getId() {
        return id;
    }

    public Double getMoney() {
        return money;
    }

    public Double getLimitMoney() {
        return limitMoney;
    }

    public String getDesc() {
        return desc;
    }

    public String getUnusableDesc() {
        return unusableDesc;
    }

    public boolean isLongValid() {
        return longValid;
    }

    public String getUseStartTime() {
        return useStartTime;
    }

    public String getUseEndTime() {
        return useEndTime;
    }

    public List<String> getChannels() {
        return channels;
    }

    public Long getStoreId() {
        return storeId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
