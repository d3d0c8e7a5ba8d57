/*
 * Gson-mapped description of one specification of a goods item: shop SKU id, supplier spec value,
 * price, supplier stock, picture, SKU code and per-spec purchase limit. It has the same fields and
 * JSON keys as SkuValueList except barcodeId. It only stores values; the getters and setters do no
 * conversion or checks.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SpecNameBean implements Serializable {


    private static final long serialVersionUID = 1773064670787626768L;
    @SerializedName("shopGoodsSkuId")
    private Integer shopGoodsSkuId;//商品规格ID
    @SerializedName("supSkuValue")
    private String supSkuValue;//供货商SKUValue
    /**
     * Boxed Double: a missing price is null, which throws NullPointerException when unboxed to
     * double.
     */
    @SerializedName("price")
    private Double price;//商品价格
    /**
     * Null when the key is missing; nothing here maps null to 0.
     */
    @SerializedName("skuValueCnt")
    private Integer skuValueCnt;//供货商库存
    @SerializedName("skuGoodsPicUrl")
    private String skuGoodsPicUrl;//单规格商品图片
    @SerializedName("goodsSkuNo")
    private String goodsSkuNo;//商品SKU码

    /**
     * 单规格商品限购数量
     */
    @SerializedName("limitNum")
    private Integer limitNum;


    public String getSupSkuValue() {
        return supSkuValue;
    }

    public void setSupSkuValue(String supSkuValue) {
        this.supSkuValue = supSkuValue;
    }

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

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getSkuGoodsPicUrl() {
        return skuGoodsPicUrl;
    }

    public void setSkuGoodsPicUrl(String skuGoodsPicUrl) {
        this.skuGoodsPicUrl = skuGoodsPicUrl;
    }

    public Integer getSkuValueCnt() {
        return skuValueCnt;
    }

    public void setSkuValueCnt(Integer skuValueCnt) {
        this.skuValueCnt = skuValueCnt;
    }

    public Integer getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(Integer limitNum) {
        this.limitNum = limitNum;
    }
}
