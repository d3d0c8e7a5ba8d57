/*
 * Describes one already-reviewed order line for Gson parsing: the goods, SKU, price, quantity and
 * order number, plus the review's text, time, star level and attached pictures as GoodsPicNewBean
 * entries. Every field is read from the JSON key in its @SerializedName and exposed by an
 * unchecked getter and setter; wrapper types mean any missing key becomes null.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;
import com.valratia.user.db.orm.GoodsPicNewBean;

import java.io.Serializable;
import java.util.List;

public class HasEvaluateOrderBean implements Serializable {

    /**
     * Serialization version id; keep it unchanged so stored or passed instances still deserialize.
     */
    private static final long serialVersionUID = 4044891850307693492L;

    @SerializedName("goodsId")
    private Long goodsId;

    @SerializedName("goodsName")
    private String goodsName;

    @SerializedName("skuName")
    private String skuName;

    @SerializedName("goodsPrice")
    private Double goodsPrice;

    @SerializedName("picUrl")
    private String picUrl;

    @SerializedName("goodsCnt")
    private Integer goodsCnt;

    /**
     * contentTime is kept as the raw string from the JSON; no parsing or format check happens
     * here.
     */
    @SerializedName("contentTime")
    private String contentTime;

    @SerializedName("content")
    private String content;

    /**
     * Parsed as a 32-bit Integer, unlike the Long goodsId above.
     */
    @SerializedName("evaluationGoodsId")
    private Integer evaluationGoodsId;

    @SerializedName("orderNo")
    private String orderNo;

    /**
     * goodsStarLevel has no range check; whatever number the JSON holds is stored.
     */
    @SerializedName("goodsStarLevel")
    private Integer goodsStarLevel;

    /**
     * Gson builds a GoodsPicNewBean for each element of the JSON array; the getter hands back this
     * same list, so edits through it change the bean.
     */
    @SerializedName("picUrlList")
    private List<GoodsPicNewBean> picUrlList;

    public Integer getGoodsStarLevel() {
        return goodsStarLevel;
    }

    public void setGoodsStarLevel(Integer goodsStarLevel) {
        this.goodsStarLevel = goodsStarLevel;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<GoodsPicNewBean> getPicUrlList() {
        return picUrlList;
    }

    public void setPicUrlList(List<GoodsPicNewBean> picUrlList) {
        this.picUrlList = picUrlList;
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

    public Double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(Double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public Integer getGoodsCnt() {
        return goodsCnt;
    }

    public void setGoodsCnt(Integer goodsCnt) {
        this.goodsCnt = goodsCnt;
    }

    public String getContentTime() {
        return contentTime;
    }

    public void setContentTime(String contentTime) {
        this.contentTime = contentTime;
    }


    public Integer getEvaluationGoodsId() {
        return evaluationGoodsId;
    }

    public void setEvaluationGoodsId(Integer evaluationGoodsId) {
        this.evaluationGoodsId = evaluationGoodsId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
