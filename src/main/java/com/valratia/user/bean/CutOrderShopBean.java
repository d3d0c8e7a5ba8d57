/*
 * Shop part held by CutOrderRequestBean: shop id and name, delivery type, buyer message, coupon
 * id, pay and subtotal amounts, a nullable freight, a list of PickChildBean entries and one nested
 * CutOrderGoodsBean. Each field is mapped by its @SerializedName. All accessors are direct field
 * reads and writes.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;
import com.valratia.bean.PickChildBean;

import java.io.Serializable;
import java.util.List;

public class CutOrderShopBean implements Serializable {
    /**
     * Pinned serialVersionUID for Java serialization.
     */
    private static final long serialVersionUID = -7807012575436952199L;
    @SerializedName("shopId")//店铺id
    private Long shopId;
    @SerializedName("shopName")
    private String shopName;
    @SerializedName("deliverType")
    private String deliverType;
    @SerializedName("buyerMessage")
    private String buyerMessage;
    /**
     * Boxed Long, null until set or when the key is missing.
     */
    @SerializedName("couponId")
    private Long couponId;
    @SerializedName("payMoney")//实付款金额
    private double payMoney;
    /**
     * Boxed Double, unlike payMoney and subTotalPrice, so freight alone can be null when absent.
     */
    @SerializedName("freight")//运费
    private Double freight;
    /**
     * Null until set; neither the setter nor the getter takes a copy.
     */
    @SerializedName("pickUpList")
    private List<PickChildBean> pickUpList;
    @SerializedName("subTotalPrice")//商品总金额
    private double subTotalPrice;
    /**
     * One goods object rather than a list; its setter sits right after it and its getter at the
     * end of the class.
     */
    @SerializedName("goodsInfo")
    private CutOrderGoodsBean goodsInfo;
    public void setGoodsInfo(CutOrderGoodsBean goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public String getDeliverType() {
        return deliverType;
    }

    public void setDeliverType(String deliverType) {
        this.deliverType = deliverType;
    }

    public String getBuyerMessage() {
        return buyerMessage;
    }

    public void setBuyerMessage(String buyerMessage) {
        this.buyerMessage = buyerMessage;
    }

    public Long getCouponId() {
        return couponId;
    }

    public void setCouponId(Long couponId) {
        this.couponId = couponId;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public Double getFreight() {
        return freight;
    }

    public void setFreight(Double freight) {
        this.freight = freight;
    }

    public List<PickChildBean> getPickUpList() {
        return pickUpList;
    }

    public void setPickUpList(List<PickChildBean> pickUpList) {
        this.pickUpList = pickUpList;
    }

    public double getSubTotalPrice() {
        return subTotalPrice;
    }

    public void setSubTotalPrice(double subTotalPrice) {
        this.subTotalPrice = subTotalPrice;
    }

    public CutOrderGoodsBean getGoodsInfo() {
        return goodsInfo;
    }
}
