/*
 * Holds a full order submission: delivery and contact details, a payment path, an optional red
 * packet and a list of per-shop groups, each an OrderShopBean with its own goods. Gson maps each
 * annotated field to the JSON key of the same name. The class only stores values and computes
 * nothing, so totals such as totalMoney must be set consistently by the caller.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderRequestBean implements Serializable {
    private static final long serialVersionUID = 7324583646670877699L;

    @SerializedName("deliverType")
    private String deliverType;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("takeName")
    private String takeName;

    @SerializedName("addressId")
    private String addressId;

    @SerializedName("provinceName")
    private String provinceName;

    @SerializedName("address")
    private String address;

    @SerializedName("payPath")
    private String payPath;

    @SerializedName("redPacketId")
    private Integer redPacketId;

    /**
     * Nested list of shop groups that Gson builds as OrderShopBean elements; a missing key leaves
     * the list null rather than empty.
     */
    @SerializedName("items")
    private List<OrderShopBean> items;

    @SerializedName("platform")
    private String platform;

    @SerializedName("sessionId")
    private String sessionId;

    /**
     * Primitive double, so it reads 0.0 when the key is absent from parsed JSON. Under Gson's
     * default settings it is always written, while null values of the boxed fields are dropped.
     */
    @SerializedName("totalMoney")
    private double totalMoney;

    /**
     * Has no SerializedName, so under Gson's default naming policy the field name itself is the
     * key; being boxed, it stays null until set.
     */
    private Double redPacketMoney;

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
        this.provinceName = provinceName;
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

    public Integer getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(Integer redPacketId) {
        this.redPacketId = redPacketId;
    }

    public List<OrderShopBean> getItems() {
        return items;
    }

    public void setItems(List<OrderShopBean> items) {
        this.items = items;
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

    public Double getRedPacketMoney() {
        return redPacketMoney;
    }

    public void setRedPacketMoney(Double redPacketMoney) {
        this.redPacketMoney = redPacketMoney;
    }
}
