package com.valratia.user.bean;

/**
 * A goods item recommended with a find-page article.
 */
public class ArticleGoodsBean {

    private String goodsName;
    private String goodsPicUrl;
    private Double goodsPrice;

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsPicUrl() {
        return goodsPicUrl;
    }

    public Double getGoodsPrice() {
        return goodsPrice;
    }
}
