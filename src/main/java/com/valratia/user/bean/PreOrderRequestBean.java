/*
 * Builds the body of a pre-order query for one shop: the amount to pay, a position as longitude
 * and latitude strings, and a list of goods lines held in the nested GoodsBean. Gson maps
 * annotated fields to same-named JSON keys, and with default settings it still writes unannotated
 * fields under their own names. Unlike the other order beans here, it does not implement
 * Serializable, so it cannot go through Java serialization.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PreOrderRequestBean {
    @SerializedName("shopId")
    private Long shopId;

    @SerializedName("payMoney")
    private Double payMoney;

    /**
     * Coordinates are kept as strings, so the caller chooses their format and Gson writes them as
     * JSON strings, not numbers.
     */
    @SerializedName("longitude")
    private String longitude;

    @SerializedName("latitude")
    private String latitude;

    /**
     * With Gson's default settings, a null list is left out of the output, while an empty list is
     * written as an empty array.
     */
    @SerializedName("goodsInfos")
    private List<GoodsBean> goodsInfos;

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public Double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(Double payMoney) {
        this.payMoney = payMoney;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public List<GoodsBean> getGoodsInfos() {
        return goodsInfos;
    }

    public void setGoodsInfos(List<GoodsBean> goodsInfos) {
        this.goodsInfos = goodsInfos;
    }

    /**
     * A static nested class, so instances are created without an enclosing PreOrderRequestBean;
     * each one is a goods line in goodsInfos.
     */
    public static class GoodsBean {
        @SerializedName("goodsId")
        private Long goodsId;

        @SerializedName("goodsName")
        private String goodsName;

        @SerializedName("skuName")
        private String skuName;

        @SerializedName("unitName")
        private String unitName;

        @SerializedName("shopSkuId")
        private Long shopSkuId;

        @SerializedName("barcodeId")
        private Long barcodeId;

        @SerializedName("goodsCnt")
        private Integer goodsCnt;

        /**
         * Boxed price alongside the primitive specialPrice and commonPrice: price can be null, and
         * the other two cannot.
         */
        @SerializedName("price")
        private Double price;

        @SerializedName("shopActivityType")
        private String shopActivityType;

        /**
         * Primitive boolean, so it is false when the key is absent and, unlike the boxed fields,
         * it is written even when never set.
         */
        @SerializedName("useCoupon")
        private boolean useCoupon;


        /**
         * These four fields have no SerializedName, so Gson keys them by field name under default
         * naming. The primitives start at 0 or 0.0 and labelList starts at null. By default the
         * primitives are always emitted, while a null labelList is omitted.
         */
        private int limitNum;
        private double specialPrice;
        private double commonPrice;
        private List<String> labelList;


        public Long getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(Long goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public Long getShopSkuId() {
            return shopSkuId;
        }

        public void setShopSkuId(Long shopSkuId) {
            this.shopSkuId = shopSkuId;
        }

        public Long getBarcodeId() {
            return barcodeId;
        }

        public void setBarcodeId(Long barcodeId) {
            this.barcodeId = barcodeId;
        }

        public Integer getGoodsCnt() {
            return goodsCnt;
        }

        public void setGoodsCnt(Integer goodsCnt) {
            this.goodsCnt = goodsCnt;
        }

        public Double getPrice() {
            return price;
        }

        public void setPrice(Double price) {
            this.price = price;
        }

        public String getShopActivityType() {
            return shopActivityType;
        }

        public void setShopActivityType(String shopActivityType) {
            this.shopActivityType = shopActivityType;
        }

        public boolean isUseCoupon() {
            return useCoupon;
        }

        public void setUseCoupon(boolean useCoupon) {
            this.useCoupon = useCoupon;
        }

        public int getLimitNum() {
            return limitNum;
        }

        public void setLimitNum(int limitNum) {
            this.limitNum = limitNum;
        }

        public double getSpecialPrice() {
            return specialPrice;
        }

        public void setSpecialPrice(double specialPrice) {
            this.specialPrice = specialPrice;
        }

        public double getCommonPrice() {
            return commonPrice;
        }

        public void setCommonPrice(double commonPrice) {
            this.commonPrice = commonPrice;
        }

        public List<String> getLabelList() {
            return labelList;
        }

        public void setLabelList(List<String> labelList) {
            this.labelList = labelList;
        }
    }
}
