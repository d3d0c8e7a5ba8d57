package com.valratia.user.db.orm;

import com.google.gson.annotations.SerializedName;

/**
 * One goods item of a goods search.
 */
public class GoodsSearchNewBean {

    /**
     * Goods id. The ids are boxed and null when the key is missing.
     */
    @SerializedName("id")
    private Long id;
    @SerializedName("shopId")
    private Long shopId;
    @SerializedName("goodsNo")
    private String goodsNo;
    /**
     * Goods name. Some lists render it as HTML.
     */
    @SerializedName("title")
    private String title;
    @SerializedName("pictureUrl")
    private String pictureUrl;
    /**
     * Tag icon shown in front of the title; empty for most goods.
     */
    @SerializedName("iconPicUrl")
    private String iconPicUrl;
    @SerializedName("price")
    private double price;
    @SerializedName("sales")
    private long sales;
    @SerializedName("shopName")
    private String shopName;
    /**
     * Set for goods of a bargain activity, together with type.
     */
    @SerializedName("cutActivityId")
    private Long cutActivityId;
    @SerializedName("type")
    private Integer type;
    /**
     * Null when the search had no location.
     */
    @SerializedName("distance")
    private Distance distance;

    public Long getId() {
        return id;
    }

    public Long getShopId() {
        return shopId;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public String getTitle() {
        return title;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getIconPicUrl() {
        return iconPicUrl;
    }

    public double getPrice() {
        return price;
    }

    public long getSales() {
        return sales;
    }

    public String getShopName() {
        return shopName;
    }

    public Long getCutActivityId() {
        return cutActivityId;
    }

    public Integer getType() {
        return type;
    }

    public Distance getDistance() {
        return distance;
    }

    /**
     * Distance from the member to the shop.
     */
    public static class Distance {

        /**
         * In metres.
         */
        @SerializedName("value")
        private long value;

        public long getValue() {
            return value;
        }
    }
}
