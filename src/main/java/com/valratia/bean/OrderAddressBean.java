/*
 * Holds a delivery address read by Gson under the keys shown. It is Serializable, so it can be put
 * in a Bundle or Intent extra, and its setters let a page fill in or change an address.
 */
package com.valratia.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A delivery address of the member.
 */
public class OrderAddressBean implements Serializable {

    /**
     * Serialized copies read back only while this value stays the same.
     */
    private static final long serialVersionUID = -1353087062862179047L;

    /**
     * A primitive, so it stays 0 when the key is missing, not null.
     */
    @SerializedName("addressId")
    private int addressId;
    @SerializedName("provinceName")
    private String provinceName;
    @SerializedName("cityName")
    private String cityName;
    @SerializedName("countryName")
    private String countryName;
    @SerializedName("streetName")
    private String streetName;
    /**
     * Detail address after the street.
     */
    @SerializedName("address")
    private String address;
    @SerializedName("receiverName")
    private String receiverName;
    @SerializedName("receiverMobile")
    private String receiverMobile;
    /**
     * A primitive, so it is 0 when the key is missing. It can be set here but is not read back in
     * this class.
     */
    @SerializedName("defaultFlag")
    private int defaultFlag;

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public void setDefaultFlag(int defaultFlag) {
        this.defaultFlag = defaultFlag;
    }
}
