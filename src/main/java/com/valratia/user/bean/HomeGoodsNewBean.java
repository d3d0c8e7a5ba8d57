/*
 * Holds one recommended goods item as read-only values; goodsId and shopId identify the goods and
 * its shop, and labelList holds its tag texts.
 */
package com.valratia.user.bean;

import java.util.List;

/**
 * A recommended goods item (home tabs, cart, shop and pay result recommendations).
 */
public class HomeGoodsNewBean {

    private Long goodsId;
    private Long shopId;
    private String goodsName;
    private String picUrl;
    /**
     * Boxed Double, so a missing price reads as null, and unboxing it would throw
     * NullPointerException.
     */
    private Double goodsPrice;
    private String unitName;
    private List<String> labelList;

    public Long getGoodsId() {
        return goodsId;
    }

    public Long getShopId() {
        return shopId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public Double getGoodsPrice() {
        return goodsPrice;
    }

    public String getUnitName() {
        return unitName;
    }

    public List<String> getLabelList() {
        return labelList;
    }
}
