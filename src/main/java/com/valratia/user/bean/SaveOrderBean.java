/*
 * Holds the fields of an order submission, filled only through setters and with no checks, so
 * keeping the fields consistent with each other is up to the caller. Primitive fields such as
 * source, deliverType and the two flags read 0 or false when their setter is never called. The
 * boxed ids read null instead.
 */
package com.valratia.user.bean;

import java.math.BigDecimal;
import java.util.List;

/**
 * Request body that submits an order. deliverType 1 is delivery and 2 pickup; the receive fields
 * hold the delivery address or the pickup person.
 */
public class SaveOrderBean {

    private String orderNo;
    private int source;
    private Long shopId;
    private int deliverType;
    private String deliverTime;
    /**
     * Boxed, so it stays null when not set, as pickup orders may leave it.
     */
    private Long addressId;
    private String receiveName;
    private String receiveMobile;
    private String receiveAddress;
    /**
     * The coupon, red packet and subsidy ids are boxed, so any of them not chosen stays null
     * rather than 0.
     */
    private Long couponId;
    private Long redPacketId;
    private Long subsidyId;
    /**
     * Fare and pay money are BigDecimal, so decimal amounts such as 0.1 are kept exactly and not
     * as binary doubles.
     */
    private BigDecimal fare;
    private BigDecimal payMoney;
    private boolean openInvoice;
    /**
     * Only meaningful alongside openInvoice; this class does not link the two, so the caller sets
     * both.
     */
    private InvoiceParamBean invoiceParam;
    private boolean printTripleSheetFlag;
    private String remark;
    /**
     * The setter keeps the caller's list itself, not a copy, so changes the caller makes to that
     * list later show up in this bean.
     */
    private List<OrderPayGoodsBean> goodsInfos;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public void setDeliverType(int deliverType) {
        this.deliverType = deliverType;
    }

    public void setDeliverTime(String deliverTime) {
        this.deliverTime = deliverTime;
    }

    public void setAddressId(Long addressId) {
        this.addressId = addressId;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public void setReceiveMobile(String receiveMobile) {
        this.receiveMobile = receiveMobile;
    }

    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public void setCouponId(Long couponId) {
        this.couponId = couponId;
    }

    public void setRedPacketId(Long redPacketId) {
        this.redPacketId = redPacketId;
    }

    public void setSubsidyId(Long subsidyId) {
        this.subsidyId = subsidyId;
    }

    public void setFare(BigDecimal fare) {
        this.fare = fare;
    }

    public void setPayMoney(BigDecimal payMoney) {
        this.payMoney = payMoney;
    }

    public void setOpenInvoice(boolean openInvoice) {
        this.openInvoice = openInvoice;
    }

    public void setInvoiceParam(InvoiceParamBean invoiceParam) {
        this.invoiceParam = invoiceParam;
    }

    public void setPrintTripleSheetFlag(boolean printTripleSheetFlag) {
        this.printTripleSheetFlag = printTripleSheetFlag;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setGoodsInfos(List<OrderPayGoodsBean> goodsInfos) {
        this.goodsInfos = goodsInfos;
    }
}
