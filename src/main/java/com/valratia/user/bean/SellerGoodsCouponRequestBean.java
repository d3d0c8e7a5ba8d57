/*
 * Gson-mapped coupon request carrying role, coupon type, amount, shop and supplier ids, and goods
 * given two ways: listed directly in goodsDatas, or grouped per supplier in supDatas, where each
 * group holds its own supId and goodsDatas. The class only holds values; nothing here chooses
 * between the two shapes, so both may be filled and sent together.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SellerGoodsCouponRequestBean implements Serializable {


    /**
     * A fixed serialVersionUID keeps Java-serialised instances readable across builds as long as
     * this value stays the same.
     */
    private static final long serialVersionUID = 7149582066737024596L;
    @SerializedName("role")
    private String role;//角色
    @SerializedName("couponType")
    private String couponType;//优惠券类型
    @SerializedName("price")
    private Double price;//优惠券金额
    @SerializedName("shopId")
    private Long shopId;//商家ID
    @SerializedName("supId")
    private Long supId;//供货商ID
    @SerializedName("supDatas")
    private List<SellerGoodsCouponSupRequestBean> supDatas;//多个供货商参数
    @SerializedName("goodsDatas")
    private List<SellerGoodsCouponGoodsRequestBean> goodsDatas;//单个供货商商品id参数


    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public Long getSupId() {
        return supId;
    }

    public void setSupId(Long supId) {
        this.supId = supId;
    }

    public List<SellerGoodsCouponSupRequestBean> getSupDatas() {
        return supDatas;
    }

    public void setSupDatas(List<SellerGoodsCouponSupRequestBean> supDatas) {
        this.supDatas = supDatas;
    }

    public List<SellerGoodsCouponGoodsRequestBean> getGoodsDatas() {
        return goodsDatas;
    }

    public void setGoodsDatas(List<SellerGoodsCouponGoodsRequestBean> goodsDatas) {
        this.goodsDatas = goodsDatas;
    }
}
