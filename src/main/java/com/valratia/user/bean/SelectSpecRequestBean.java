/*
 * Mutable holder pairing a shop SKU id and SKU code with a chosen quantity; it has only plain
 * getters and setters, with no validation or derived state.
 */
package com.valratia.user.bean;

public class SelectSpecRequestBean {


    private Integer shopGoodsSkuId;

    private String goodsSkuNo;

    /**
     * Primitive int, so the count reads 0 until set, while the Integer id reads null.
     */
    private int goodsCnt;


    public Integer getShopGoodsSkuId() {
        return shopGoodsSkuId;
    }

    public void setShopGoodsSkuId(Integer shopGoodsSkuId) {
        this.shopGoodsSkuId = shopGoodsSkuId;
    }

    public String getGoodsSkuNo() {
        return goodsSkuNo;
    }

    public void setGoodsSkuNo(String goodsSkuNo) {
        this.goodsSkuNo = goodsSkuNo;
    }

    public int getGoodsCnt() {
        return goodsCnt;
    }

    public void setGoodsCnt(int goodsCnt) {
        this.goodsCnt = goodsCnt;
    }
}
