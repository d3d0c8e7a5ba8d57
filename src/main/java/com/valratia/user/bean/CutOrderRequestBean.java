/*
 * Gson bean holding contact, address, payment and session strings, a double total, two Long
 * activity ids and one nested CutOrderShopBean. Every field carries a @SerializedName equal to its
 * own name, so renaming a field in Java leaves the JSON key unchanged. Accessors are plain reads
 * and writes with no checks, so unset object fields stay null and totalMoney stays 0.0.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CutOrderRequestBean implements Serializable {
    /**
     * Pinned serialVersionUID, compared when Java deserializes an instance.
     */
    private static final long serialVersionUID = 6699827399199193110L;
    @SerializedName("deliverType")
    private String deliverType;
    @SerializedName("mobile")//手机号
    private String mobile;
    @SerializedName("takeName")
    private String takeName;
    /**
     * addressId is a String here, while the other ids in these beans are Long.
     */
    @SerializedName("addressId")
    private String addressId;
    @SerializedName("provinceName")
    private String provinceName;
    @SerializedName("address")
    private String address;
    @SerializedName("payPath")
    private String payPath;
    @SerializedName("platform")
    private String platform;
    @SerializedName("sessionId")
    private String sessionId;
    /**
     * Stored as double, so a missing total reads as 0.0. The nested shop bean has its own payMoney
     * and subTotalPrice, and nothing here keeps them consistent with this total.
     */
    @SerializedName("totalMoney")
    private double totalMoney;
    /**
     * Boxed Long, so it stays null until set rather than 0.
     */
    @SerializedName("customerActivityId")//发起砍价时返回的主键id
    private Long customerActivityId;
    @SerializedName("activityId")
    private Long activityId;
    /**
     * A single nested shop object, not a list, so one bean covers one shop; its pickUpList and
     * goodsInfo travel inside it.
     */
    @SerializedName("bargainShopInfoVo")
    private CutOrderShopBean bargainShopInfoVo;

    public String getDeliverType() {
        return deliverType;
    }

    public void setDeliverType(String deliverType) {
        this.deliverType = deliverType;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTakeName() {
        return takeName;
    }

    public void setTakeName(String takeName) {
        this.takeName = takeName;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName =  provinceName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPayPath() {
        return payPath;
    }

    public void setPayPath(String payPath) {
        this.payPath = payPath;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public Long getCustomerActivityId() {
        return customerActivityId;
    }

    public void setCustomerActivityId(Long customerActivityId) {
        this.customerActivityId = customerActivityId;
    }

    public Long getActivityId() {
        return activityId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    public CutOrderShopBean getBargainShopInfoVo() {
        return bargainShopInfoVo;
    }

    public void setBargainShopInfoVo(CutOrderShopBean bargainShopInfoVo) {
        this.bargainShopInfoVo = bargainShopInfoVo;
    }
}
