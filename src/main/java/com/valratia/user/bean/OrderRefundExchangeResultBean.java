/*
 * Holds one refund, return or exchange record: its shop, times, money, goods counts, a receive
 * address, and the goods lines as nested RefundGoodsBean entries. status is the only field with a
 * setter, so it is the one value a caller can change in place; every other field is read-only.
 */
package com.valratia.user.bean;

import java.math.BigDecimal;
import java.util.List;

/**
 * A refund, return or exchange record (returnType 1, 2 or 3). status is "refunds" while it is
 * handled, then "success", "failure" or "canceled".
 */
public class OrderRefundExchangeResultBean {

    private String refundNo;
    /**
     * Boxed, so null is possible besides 1, 2 and 3.
     */
    private Integer returnType;
    private String status;
    private String shopName;
    private String shopMobile;
    private String createTime;
    private String modifyTime;
    /**
     * totalRefundMoney and the freight below are doubles, while the counts use BigDecimal; convert
     * one to the other before mixing them.
     */
    private double totalRefundMoney;
    /** Delivery fee included in the refund. */
    private double freightMoney;
    /**
     * goodsNum and totalGoodsNum are two separate BigDecimal counts, each null when absent.
     */
    private BigDecimal goodsNum;
    private BigDecimal totalGoodsNum;
    private String receiveName;
    private String receiveMobile;
    private String receiveAddress;
    private List<RefundGoodsBean> goodsInfos;

    public String getRefundNo() {
        return refundNo;
    }

    public Integer getReturnType() {
        return returnType;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Stores the given string with no check, so any value is kept, including ones outside the four
     * named statuses.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopMobile() {
        return shopMobile;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public double getTotalRefundMoney() {
        return totalRefundMoney;
    }

    public double getFreightMoney() {
        return freightMoney;
    }

    public BigDecimal getGoodsNum() {
        return goodsNum;
    }

    public BigDecimal getTotalGoodsNum() {
        return totalGoodsNum;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public String getReceiveMobile() {
        return receiveMobile;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public List<RefundGoodsBean> getGoodsInfos() {
        return goodsInfos;
    }

    /**
     * A goods line of the record; type "gift" marks a gift.
     */
    public static class RefundGoodsBean {

        private String goodsName;
        private String skuName;
        private String unitName;
        private String picUrl;
        /**
         * Compare with "gift".equals(type), which also works when type is null.
         */
        private String type;
        /**
         * Quantity of the line as BigDecimal, so fractional amounts keep exact decimals.
         */
        private BigDecimal num;
        /** Refund money of the line. */
        private double total;

        public String getGoodsName() {
            return goodsName;
        }

        public String getSkuName() {
            return skuName;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getType() {
            return type;
        }

        public BigDecimal getNum() {
            return num;
        }

        public double getTotal() {
            return total;
        }
    }
}
