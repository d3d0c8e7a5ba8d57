/*
 * Holds the read-only detail of one online order, grouped into order identity, receiver and
 * timing, money, invoice and refund flags, shop discount and small-change values, then gifts and
 * goods lines. Amounts mix BigDecimal (fare, goods total, coupon, red packets, discount, small
 * change) with a double payMoney, so combining them needs a conversion. Goods lines reuse
 * OrderCenterGoodsBean, the same type the order centre list uses, and gifts use the nested
 * giftBean.
 */
package com.valratia.user.bean;

import java.math.BigDecimal;
import java.util.List;

/**
 * Detail of an online order. status is "unpay", "undeliver", "unreceipt", "complete" or "closure";
 * deliverType 1 is delivery and 2 pickup. The discount fields belong to orders placed for the member
 * by the shop (orderType "CONSTRUCTIONORDER").
 */
public class OnlineOrderDetailBean {

    /**
     * Primitive long, so a missing id reads as 0; shopId, below it, is boxed and may be null.
     */
    private long orderId;
    private String orderNo;
    private String orderType;
    private String status;
    private Long shopId;
    private String shopName;
    private String shopMobile;
    private String receiverName;
    private String receiverMobile;
    private String receiveAddress;
    private String placeTime;
    private String payTime;
    /**
     * Boxed Integer, so it may be null, unlike the primitive deliverType below.
     */
    private Integer payPath;
    /** Server time when the detail was read. */
    private String currentTime;
    /** Time when an unpaid order closes. */
    private String endTime;
    /**
     * A primitive int, so an absent value reads as 0, which is neither 1 (delivery) nor 2
     * (pickup).
     */
    private int deliverType;
    private String deliverTime;
    /**
     * The BigDecimal amounts from here on are null when absent, so each needs a null check before
     * add or subtract.
     */
    private BigDecimal fare;
    private String remark;
    private BigDecimal totalGoodsMoney;
    private BigDecimal totalGoodsCnt;
    private BigDecimal couponMoney;
    private BigDecimal shopRedPacketMoney;
    private BigDecimal redPacketMoney;
    /**
     * The amount to pay is a double, unlike the BigDecimal parts around it; compare it with them
     * only after converting.
     */
    private double payMoney;
    /** 0 when no invoice was asked for yet. */
    private int openInvoice;
    private String invoiceName;
    /**
     * Primitive booleans default to false when absent, so a missing flag looks the same as a false
     * one.
     */
    private boolean printTripleSheetFlag;
    private boolean showRefund;
    private boolean surpassThreeMonth;
    private boolean discountFlag;
    /**
     * BigDecimal, so it is null when absent rather than zero.
     */
    private BigDecimal discountPreferential;
    /** 0 none, 1 money off the whole order, 2 a discount rate on the whole order. */
    private int discountType;
    private BigDecimal discountValue;
    private BigDecimal discountMoney;
    /** 0 when no small change was taken off. */
    private int malingType;
    private BigDecimal malingMoney;
    /**
     * Gifts of the order as giftBean entries, each a name and a BigDecimal money; the list is null
     * when absent.
     */
    private List<giftBean> giftRes;
    private List<OrderCenterGoodsBean> goodsList;

    public long getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderType() {
        return orderType;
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

    public String getShopMobile() {
        return shopMobile;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public String getPlaceTime() {
        return placeTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public Integer getPayPath() {
        return payPath;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getDeliverType() {
        return deliverType;
    }

    public String getDeliverTime() {
        return deliverTime;
    }

    public BigDecimal getFare() {
        return fare;
    }

    public String getRemark() {
        return remark;
    }

    public BigDecimal getTotalGoodsMoney() {
        return totalGoodsMoney;
    }

    public BigDecimal getTotalGoodsCnt() {
        return totalGoodsCnt;
    }

    public BigDecimal getCouponMoney() {
        return couponMoney;
    }

    public BigDecimal getShopRedPacketMoney() {
        return shopRedPacketMoney;
    }

    public BigDecimal getRedPacketMoney() {
        return redPacketMoney;
    }

    /**
     * Returned as a double; convert it with BigDecimal.valueOf before mixing it with the
     * BigDecimal amounts.
     */
    public double getPayMoney() {
        return payMoney;
    }

    public int getOpenInvoice() {
        return openInvoice;
    }

    public String getInvoiceName() {
        return invoiceName;
    }

    public boolean isPrintTripleSheetFlag() {
        return printTripleSheetFlag;
    }

    public boolean isShowRefund() {
        return showRefund;
    }

    public boolean isSurpassThreeMonth() {
        return surpassThreeMonth;
    }

    public boolean isDiscountFlag() {
        return discountFlag;
    }

    public BigDecimal getDiscountPreferential() {
        return discountPreferential;
    }

    public int getDiscountType() {
        return discountType;
    }

    public BigDecimal getDiscountValue() {
        return discountValue;
    }

    public BigDecimal getDiscountMoney() {
        return discountMoney;
    }

    public int getMalingType() {
        return malingType;
    }

    public BigDecimal getMalingMoney() {
        return malingMoney;
    }

    public List<giftBean> getGiftRes() {
        return giftRes;
    }

    public List<OrderCenterGoodsBean> getGoodsList() {
        return goodsList;
    }

    /**
     * A gift given with the order and its money.
     */
    public static class giftBean {

        private String goodsName;
        /**
         * BigDecimal, like the order amounts, so gift money can be added to them directly once it
         * is checked for null.
         */
        private BigDecimal money;

        public String getGoodsName() {
            return goodsName;
        }

        public BigDecimal getMoney() {
            return money;
        }
    }
}
