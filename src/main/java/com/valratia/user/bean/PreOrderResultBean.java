package com.valratia.user.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Answer of the pre-order request, passed to the order page: the shop and its pickup place, the
 * goods, the money to pay before discounts and the coupon, red packet and subsidy picked in advance
 * (their ids are null when none is picked).
 */
public class PreOrderResultBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long shopId;
    private String shopName;
    private String shopAddress;
    private String shopDistance;
    private String shopLatitude;
    private String shopLongitude;
    private String takeGoodsReceiveName;
    private String takeGoodsReceiveMobile;
    private BigDecimal payMoney;
    private Long couponId;
    private BigDecimal couponMoney;
    private Long redPacketId;
    private BigDecimal redPacketMoney;
    private Long subsidyId;
    private BigDecimal subsidyMoney;
    private List<OrderGoodsBean> goodsInfos;

    public Long getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public String getShopDistance() {
        return shopDistance;
    }

    public String getShopLatitude() {
        return shopLatitude;
    }

    public String getShopLongitude() {
        return shopLongitude;
    }

    public String getTakeGoodsReceiveName() {
        return takeGoodsReceiveName;
    }

    public String getTakeGoodsReceiveMobile() {
        return takeGoodsReceiveMobile;
    }

    public BigDecimal getPayMoney() {
        return payMoney;
    }

    public Long getCouponId() {
        return couponId;
    }

    public BigDecimal getCouponMoney() {
        return couponMoney;
    }

    public Long getRedPacketId() {
        return redPacketId;
    }

    public BigDecimal getRedPacketMoney() {
        return redPacketMoney;
    }

    public Long getSubsidyId() {
        return subsidyId;
    }

    public BigDecimal getSubsidyMoney() {
        return subsidyMoney;
    }

    public List<OrderGoodsBean> getGoodsInfos() {
        return goodsInfos;
    }

    /**
     * A goods line of the pre-order: the fields an order is submitted with, plus its picture.
     */
    public static class OrderGoodsBean extends OrderPayGoodsBean {

        private static final long serialVersionUID = 1L;

        private String picUrl;

        public String getPicUrl() {
            return picUrl;
        }
    }
}
