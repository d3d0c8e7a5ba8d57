/*
 * Holds one goods item, with getters only and no constructor, so only reflection, such as a JSON
 * parser, fills its fields.
 */
package com.valratia.user.bean;

/**
 * A goods item of a shop's goods list.
 */
public class ShopGoodsSearchBean {

    /**
     * Boxed, so a missing id reads null, while sales and goodsPrice read 0.
     */
    private Long goodsId;
    private String goodsName;
    private String picUrl;
    private int sales;
    private double goodsPrice;

    public Long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getSales() {
        return sales;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }
}
