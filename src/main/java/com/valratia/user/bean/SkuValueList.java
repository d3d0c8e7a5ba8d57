/*
 * Gson-mapped single specification of a goods item: shop SKU id, supplier spec value, price,
 * supplier stock, picture, SKU code, barcode id and a per-spec purchase limit. It holds one
 * entry's values and has no collection field. It has every field and JSON key of SpecNameBean plus
 * barcodeId. All fields are boxed, so any missing key gives null.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SkuValueList implements Serializable {


    private static final long serialVersionUID = -1589546373514458374L;

    @SerializedName("shopGoodsSkuId")
    private Integer shopGoodsSkuId;//商品规格ID
    @SerializedName("supSkuValue")
    private String supSkuValue;//供货商SKUValue
    /**
     * A missing price is null, so unboxing it into a double throws NullPointerException.
     */
    @SerializedName("price")
    private Double price;//商品价格
    /**
     * Stock is kept as sent; no comparison with limitNum or a chosen quantity is made here.
     */
    @SerializedName("skuValueCnt")
    private Integer skuValueCnt;//供货商库存
    @SerializedName("skuGoodsPicUrl")
    private String skuGoodsPicUrl;//单规格商品图片
    @SerializedName("goodsSkuNo")
    private String goodsSkuNo;//商品SKU码
    /**
     * barcodeId: 条形码id
     */
    @SerializedName("barcodeId")
    private Long barcodeId;

    /**
     * 单个规格商品限购数量
     */
    @SerializedName("limitNum")
    private Integer limitNum;


    public Long getBarcodeId() {
        return barcodeId;
    }

    public void setBarcodeId(Long barcodeId) {
        this.barcodeId = barcodeId;
    }

    public String getSupSkuValue() {
        return supSkuValue;
    }

    public void setSupSkuValue(String supSkuValue) {
        this.supSkuValue = supSkuValue;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Integer getShopGoodsSkuId() {
        return shopGoodsSkuId;
    }

    public void setShopGoodsSkuId(Integer shopGoodsSkuId) {
        this.shopGoodsSkuId = shopGoodsSkuId;
    }

    public Integer getSkuValueCnt() {
        return skuValueCnt;
    }

    public void setSkuValueCnt(Integer skuValueCnt) {
        this.skuValueCnt = skuValueCnt;
    }

    public String getSkuGoodsPicUrl() {
        return skuGoodsPicUrl;
    }

    public void setSkuGoodsPicUrl(String skuGoodsPicUrl) {
        this.skuGoodsPicUrl = skuGoodsPicUrl;
    }

    public String getGoodsSkuNo() {
        return goodsSkuNo;
    }

    public void setGoodsSkuNo(String goodsSkuNo) {
        this.goodsSkuNo = goodsSkuNo;
    }

    public Integer getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(Integer limitNum) {
        this.limitNum = limitNum;
    }
}
