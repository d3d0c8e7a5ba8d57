package com.valratia.user.bean;

/**
 * A goods item of the home goods grid.
 */
public class HomeGoodsInfoBean {

    private String goodsName;
    private String picUrl;
    private double price;

    public String getGoodsName() {
        return goodsName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public double getPrice() {
        return price;
    }
}
