package com.valratia.user.bean;

/**
 * A bargain activity item. customerActivityStatus is 1 when the member has not started it, 2 while
 * the price is above the lowest price, 3 when the lowest price is reached and 4 when it has ended.
 * countTime and time hold the count-down kept by the list adapters.
 */
public class CutAreaGoodsBean {

    private int id;
    private Long goodsId;
    private Long shopId;
    private String goodsName;
    private String skuName;
    private String pictureUrl;
    private double lowestPrice;
    private double originalPrice;
    private double currentPrice;
    private int remainStockNum;
    private int requiredNum;
    private int currentNum;
    private int activityCount;
    private int customerActivityStatus;
    private Long endTime;
    private Long currentTime;
    /** Milliseconds left, set from endTime - currentTime. */
    private long countTime;
    /** Count-down text shown for countTime. */
    private String time;

    public int getId() {
        return id;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public Long getShopId() {
        return shopId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public double getLowestPrice() {
        return lowestPrice;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public double getCurrentPrice() {
        return currentPrice;
    }

    public int getRemainStockNum() {
        return remainStockNum;
    }

    public int getRequiredNum() {
        return requiredNum;
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public int getActivityCount() {
        return activityCount;
    }

    public int getCustomerActivityStatus() {
        return customerActivityStatus;
    }

    public Long getEndTime() {
        return endTime;
    }

    public Long getCurrentTime() {
        return currentTime;
    }

    public long getCountTime() {
        return countTime;
    }

    public void setCountTime(long countTime) {
        this.countTime = countTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
