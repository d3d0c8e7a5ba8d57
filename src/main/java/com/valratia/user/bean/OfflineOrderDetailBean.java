/*
 * Holds the read-only detail of one cashier order: order and payment header fields in the outer
 * class, and one OfflineOrderGoodsBean per goods line in goodsInfo. Money is held as double while
 * counts use BigDecimal, so fractional quantities keep exact decimals; the two types must be
 * converted before they are multiplied together.
 */
package com.valratia.user.bean;

import java.math.BigDecimal;
import java.util.List;

/**
 * Detail of an order paid at the shop cashier. mode is the pay mode ("ALIPAY", "WECHAT",
 * "BANKCARD", "BALANCE" or "CASH").
 */
public class OfflineOrderDetailBean {

    private String orderNo;
    private String status;
    private String memberName;
    private String mobile;
    private String shopName;
    private String createTime;
    private String payTime;
    private String mode;
    /**
     * Primitive doubles read as 0.0 when absent, so a missing amount cannot be told apart from
     * zero.
     */
    private double totalMoney;
    private double payMoney;
    /**
     * BigDecimal, so an absent count is null and must be checked before any arithmetic.
     */
    private BigDecimal goodsTotalCnt;
    private List<OfflineOrderGoodsBean> goodsInfo;

    public String getOrderNo() {
        return orderNo;
    }

    public String getStatus() {
        return status;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getShopName() {
        return shopName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getMode() {
        return mode;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public BigDecimal getGoodsTotalCnt() {
        return goodsTotalCnt;
    }

    public List<OfflineOrderGoodsBean> getGoodsInfo() {
        return goodsInfo;
    }

    /**
     * A goods line of the order.
     */
    public static class OfflineOrderGoodsBean {

        private String goodsName;
        /**
         * A single String, not a list, unlike the list-typed picture fields of other beans.
         */
        private String picUrls;
        private String shopSkuName;
        private String unitName;
        private double goodsPrice;
        /**
         * Quantity of this line as BigDecimal; multiplying it by the double goodsPrice needs the
         * price converted first, for example with BigDecimal.valueOf.
         */
        private BigDecimal goodsCnt;

        public String getGoodsName() {
            return goodsName;
        }

        public String getPicUrls() {
            return picUrls;
        }

        public String getShopSkuName() {
            return shopSkuName;
        }

        public String getUnitName() {
            return unitName;
        }

        public double getGoodsPrice() {
            return goodsPrice;
        }

        public BigDecimal getGoodsCnt() {
            return goodsCnt;
        }
    }
}
