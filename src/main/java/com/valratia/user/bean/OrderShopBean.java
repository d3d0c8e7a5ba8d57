/*
 * Describes one shop's part of an order: its goods list, delivery and buyer message, coupon and
 * promotion amounts, gift selections and pick-up points. Instances sit inside OrderRequestBean's
 * items list and are filled either by Gson from same-named JSON keys or by the caller through
 * setters. Amounts mix primitive doubles, which default to 0.0, with boxed Doubles, which default
 * to null, so readers must treat the two groups differently when a value is absent.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;
import com.valratia.bean.PickChildBean;

import java.io.Serializable;
import java.util.List;

public class OrderShopBean implements Serializable {
    private static final long serialVersionUID = -5549886299355059519L;

    @SerializedName("shopId")
    private Long shopId;

    @SerializedName("shopName")
    private String shopName;

    @SerializedName("deliverType")
    private String deliverType;

    @SerializedName("buyerMessage")
    private String buyerMessage;

    @SerializedName("couponId")
    private Long couponId;

    /**
     * Primitive, so an order with no payMoney key parses as 0.0, which cannot be told apart from a
     * real zero.
     */
    @SerializedName("payMoney")
    private double payMoney;

    @SerializedName("freight")
    private Double freight;

    @SerializedName("isMail")
    private Boolean isMail;

    /**
     * Shared by two accessor pairs, getGoodsInfo/setGoodsInfo and
     * getGoodsInfoList/setGoodsInfoList. Setting through either pair replaces the list the other
     * pair returns.
     */
    @SerializedName("goodsInfo")
    private List<OrderGoodsBean> goodsInfo;

    @SerializedName("promoMoney")
    private Double promoMoney;

    @SerializedName("pickUpList")
    private List<PickChildBean> pickUpList;

    /**
     * Primitive like payMoney, so it also defaults to 0.0 when absent.
     */
    @SerializedName("subTotalPrice")
    private double subTotalPrice;

    @SerializedName("isPromo")
    private Boolean isPromo;

    @SerializedName("promoInfo")
    private String promoInfo;

    /**
     * promoGiftInfo and giftMessage are separate lists of the same gift type, read from different
     * JSON keys; filling one does not fill the other.
     */
    @SerializedName("promoGiftInfo")
    private List<OrderShopPromotionGiftBean> promoGiftInfo;

    @SerializedName("couponTotalMoney")
    private Double couponTotalMoney;

    @SerializedName("giftNum")
    private Integer giftNum;

    @SerializedName("giftMessage")
    private List<OrderShopPromotionGiftBean> giftMessage;

    /**
     * Unannotated, so under default naming Gson still reads and writes it under the key isChoose.
     * Its accessors are setChoose and isChoose, and it defaults to false.
     */
    private boolean isChoose;

    /**
     * Unannotated boxed amount, separate from couponTotalMoney; Gson keys it by its field name and
     * it stays null until set.
     */
    private Double couponMoney;

    @SerializedName("promoId")
    private Long promoId;

    /**
     * Alias of getGoodsInfo that returns the same list object, not a copy.
     */
    public List<OrderGoodsBean> getGoodsInfoList() {
        return goodsInfo;
    }

    public void setGoodsInfoList(List<OrderGoodsBean> goodsInfoList) {
        this.goodsInfo = goodsInfoList;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public String getDeliverType() {
        return deliverType;
    }

    public void setDeliverType(String deliverType) {
        this.deliverType = deliverType;
    }

    public String getBuyerMessage() {
        return buyerMessage;
    }

    public void setBuyerMessage(String buyerMessage) {
        this.buyerMessage = buyerMessage;
    }

    public Long getCouponId() {
        return couponId;
    }

    public void setCouponId(Long couponId) {
        this.couponId = couponId;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public Double getFreight() {
        return freight;
    }

    public void setFreight(Double freight) {
        this.freight = freight;
    }

    public List<OrderGoodsBean> getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(List<OrderGoodsBean> goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public List<PickChildBean> getPickUpList() {
        return pickUpList;
    }

    public void setPickUpList(List<PickChildBean> pickUpList) {
        this.pickUpList = pickUpList;
    }

    public double getSubTotalPrice() {
        return subTotalPrice;
    }

    public void setSubTotalPrice(double subTotalPrice) {
        this.subTotalPrice = subTotalPrice;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public Double getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(Double couponMoney) {
        this.couponMoney = couponMoney;
    }

    public List<OrderShopPromotionGiftBean> getGiftMessage() {
        return giftMessage;
    }

    public void setGiftMessage(List<OrderShopPromotionGiftBean> giftMessage) {
        this.giftMessage = giftMessage;
    }

    public Integer getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(Integer giftNum) {
        this.giftNum = giftNum;
    }

    public List<OrderShopPromotionGiftBean> getPromoGiftInfo() {
        return promoGiftInfo;
    }

    public void setPromoGiftInfo(List<OrderShopPromotionGiftBean> promoGiftInfo) {
        this.promoGiftInfo = promoGiftInfo;
    }

    public Double getPromoMoney() {
        return promoMoney;
    }

    public void setPromoMoney(Double promoMoney) {
        this.promoMoney = promoMoney;
    }

    public String getPromoInfo() {
        return promoInfo;
    }

    public void setPromoInfo(String promoInfo) {
        this.promoInfo = promoInfo;
    }

    public Boolean getIsPromo() {
        return isPromo;
    }

    public void setIsPromo(Boolean isPromo) {
        this.isPromo = isPromo;
    }

    public Double getCouponTotalMoney() {
        return couponTotalMoney;
    }

    public void setCouponTotalMoney(Double couponTotalMoney) {
        this.couponTotalMoney = couponTotalMoney;
    }

    public Long getPromoId() {
        return promoId;
    }

    public void setPromoId(Long promoId) {
        this.promoId = promoId;
    }

    /**
     * Gson reads and writes the isMail key through the field itself, so the name of this accessor
     * has no effect on the JSON.
     */
    public Boolean getMail() {
        return isMail;
    }

    public void setMail(Boolean mail) {
        isMail = mail;
    }
}
