/*
 * Holds one order centre entry as read-only values, carrying the online and cashier field sets
 * side by side, so a reader picks the set that matches the order kind and leaves the other unused.
 * Its goods lines are OrderCenterGoodsBean entries, the same type the online order detail uses.
 */
package com.valratia.user.bean;

import java.math.BigDecimal;
import java.util.List;

/**
 * An order of the order centre. Online orders use orderStatus, totalGoods and payPrice; cashier
 * orders use status, goodsTotalCnt and payMoney.
 */
public class OrderCenterListBean {

    private long orderId;
    private String orderNo;
    private String orderType;
    /**
     * orderStatus and status are separate fields, one per order kind; reading the wrong one gives
     * the default null of an unfilled String.
     */
    private String orderStatus;
    private String status;
    private Long shopId;
    private String shopName;
    /** Time when an unpaid order closes. */
    private String endTime;
    private BigDecimal totalGoods;
    private BigDecimal goodsTotalCnt;
    /**
     * payPrice and payMoney are both primitive doubles, so the one that does not apply reads as
     * 0.0 rather than null.
     */
    private double payPrice;
    private double payMoney;
    /** 0 when no invoice was asked for yet. */
    private Integer openInvoice;
    private boolean showRefund;
    private boolean surpassThreeMonth;
    private List<OrderCenterGoodsBean> goodsInfo;

    public long getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getStatus() {
        return status;
    }

    public Long getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getEndTime() {
        return endTime;
    }

    public BigDecimal getTotalGoods() {
        return totalGoods;
    }

    public BigDecimal getGoodsTotalCnt() {
        return goodsTotalCnt;
    }

    public double getPayPrice() {
        return payPrice;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public Integer getOpenInvoice() {
        return openInvoice;
    }

    public boolean isShowRefund() {
        return showRefund;
    }

    public boolean isSurpassThreeMonth() {
        return surpassThreeMonth;
    }

    public List<OrderCenterGoodsBean> getGoodsInfo() {
        return goodsInfo;
    }
}
