/*
 * Holds the full detail of one order read from JSON by Gson: shop and receiver details, status
 * fields, amounts, coupon, red packet and promotion data, plus a list of OrderCenterGoodsBean
 * lines and a list of gift entries. It performs no computation, and every getter returns the
 * stored value unchanged.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this bean also writes goodsInfo and promoGiftInfo with their elements, so
 * those element types must be serializable or writing throws NotSerializableException.
 */
public class OrderDetailBean implements Serializable {
    /**
     * 描述：订单详情实体
     */
    private static final long serialVersionUID = 5656278298878543516L;

    @SerializedName("shopId")
    private Long shopId;//店铺Id

    @SerializedName("shopName")
    private String shopName;//店铺名称

    @SerializedName("orderId")
    private Long orderId;

    /**
     * status and closeType are plain Strings with no validation here, so callers compare them
     * against whatever values the JSON carries.
     */
    @SerializedName("status")
    private String status;//订单状态

    /**
     * The JSON key goodsList differs from the field name goodsInfo, so payloads must use goodsList
     * while Java code uses getGoodsInfo. The getter returns this same list rather than a copy, and
     * returns null when the key was absent.
     */
    @SerializedName(value = "goodsList")
    private List<OrderCenterGoodsBean> goodsInfo;

    /**
     * Primitive int: when the key is missing Gson leaves 0, so a zero deliverType cannot be told
     * apart from an absent one.
     */
    @SerializedName("deliverType")
    private int deliverType;

    @SerializedName("orderNo")
    private String orderNo; //订单编号

    @SerializedName(value = "expressName")
    private String expressName;//物流公司名称

    @SerializedName(value = "expressId")
    private Long expressId;

    @SerializedName(value = "placeTime")
    private String placeTime;//下单时间

    @SerializedName(value = "receiverName")
    private String receiverName;//收货人姓名

    @SerializedName(value = "receiverMobile")
    private String receiverMobile;//收货人电话号码

    @SerializedName(value = "receiveAddress")
    private String receiveAddress;//收货人地址

    @SerializedName(value = "buyerMessage")
    private String buyerMessage;//买家留言

    /**
     * The wrapper types from payPath through redPacketMoney are null when their key is missing, so
     * check them before unboxing; for example, double d = getCouponMoney() throws
     * NullPointerException on null.
     */
    @SerializedName(value = "payPath")
    private Integer payPath;

    @SerializedName(value = "couponId")
    private Long couponId;

    @SerializedName(value = "couponMoney")
    private Double couponMoney;

    @SerializedName(value = "redPacketId")
    private Long redPacketId;

    @SerializedName(value = "redPacketMoney")
    private Double redPacketMoney;

    /**
     * The three money fields from here are primitive doubles that default to 0.0 when absent. As
     * binary floating point, a sum such as 0.1 + 0.2 gives 0.30000000000000004, so exact totals
     * need rounding or BigDecimal in the caller.
     */
    @SerializedName("totalGoodsMoney")
    private double totalGoodsMoney;//商品合计

    @SerializedName("payMoney")
    private double payMoney;//实付金额

    @SerializedName("expressMoney")
    private double expressMoney;//物流费用

    @SerializedName("reason")
    private String reason;//退货理由

    @SerializedName("closeType")
    private String closeType;//订单关闭类型

    /**
     * promoId, promoInfo, promoPrice and promoGiftInfo are set independently and nothing here
     * keeps them consistent, so a payload may carry promoInfo without promoId.
     */
    @SerializedName("promoId")
    private Long promoId;//促销Id

    @SerializedName("promoInfo")
    private String promoInfo;//促销信息

    @SerializedName("shopMobile")
    private String shopMobile;//商家电话

    /**
     * Gson reads and writes this field under the key isMail, while the accessors isMail and
     * setMail make the JavaBean property name mail. A missing key leaves false.
     */
    @SerializedName("isMail")
    private boolean isMail;//是否邮费

    /**
     * Null when the key is missing, and returned by reference in the same way as goodsInfo.
     */
    @SerializedName("promoGiftInfo")
    private List<OrderShopPromotionGiftBean> promoGiftInfo;

    @SerializedName("promoPrice")
    private Double promoPrice;//满赠优惠金额

    /**
     * Boxed Boolean with three states, where null means the key was absent, so use
     * Boolean.TRUE.equals(getExpressState()) rather than unboxing it.
     */
    @SerializedName("expressState")
    private Boolean expressState;//是否已经发货（物流）

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<OrderCenterGoodsBean> getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(List<OrderCenterGoodsBean> goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public String getShopMobile() {
        return shopMobile;
    }

    public void setShopMobile(String shopMobile) {
        this.shopMobile = shopMobile;
    }

    public int getDeliverType() {
        return deliverType;
    }

    public void setDeliverType(int deliverType) {
        this.deliverType = deliverType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getExpressName() {
        return expressName;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public Long getExpressId() {
        return expressId;
    }

    public void setExpressId(Long expressId) {
        this.expressId = expressId;
    }

    public String getPlaceTime() {
        return placeTime;
    }

    public void setPlaceTime(String placeTime) {
        this.placeTime = placeTime;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public String getBuyerMessage() {
        return buyerMessage;
    }

    public void setBuyerMessage(String buyerMessage) {
        this.buyerMessage = buyerMessage;
    }

    public Integer getPayPath() {
        return payPath;
    }

    public void setPayPath(Integer payPath) {
        this.payPath = payPath;
    }

    public Long getCouponId() {
        return couponId;
    }

    public void setCouponId(Long couponId) {
        this.couponId = couponId;
    }

    public Double getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(Double couponMoney) {
        this.couponMoney = couponMoney;
    }

    public Long getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(Long redPacketId) {
        this.redPacketId = redPacketId;
    }

    public Double getRedPacketMoney() {
        return redPacketMoney;
    }

    public void setRedPacketMoney(Double redPacketMoney) {
        this.redPacketMoney = redPacketMoney;
    }

    public double getTotalGoodsMoney() {
        return totalGoodsMoney;
    }

    public void setTotalGoodsMoney(double totalGoodsMoney) {
        this.totalGoodsMoney = totalGoodsMoney;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public double getExpressMoney() {
        return expressMoney;
    }

    public void setExpressMoney(double expressMoney) {
        this.expressMoney = expressMoney;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getCloseType() {
        return closeType;
    }

    public void setCloseType(String closeType) {
        this.closeType = closeType;
    }

    public String getPromoInfo() {
        return promoInfo;
    }

    public void setPromoInfo(String promoInfo) {
        this.promoInfo = promoInfo;
    }

    public Double getPromoPrice() {
        return promoPrice;
    }

    public void setPromoPrice(Double promoPrice) {
        this.promoPrice = promoPrice;
    }

    public boolean isMail() {
        return isMail;
    }

    public void setMail(boolean mail) {
        isMail = mail;
    }

    public List<OrderShopPromotionGiftBean> getPromoGiftInfo() {
        return promoGiftInfo;
    }

    public void setPromoGiftInfo(List<OrderShopPromotionGiftBean> promoGiftInfo) {
        this.promoGiftInfo = promoGiftInfo;
    }

    public Long getPromoId() {
        return promoId;
    }

    public void setPromoId(Long promoId) {
        this.promoId = promoId;
    }

    public Boolean getExpressState() {
        return expressState;
    }

    public void setExpressState(Boolean expressState) {
        this.expressState = expressState;
    }
}
