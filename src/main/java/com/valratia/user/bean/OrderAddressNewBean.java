/*
 * Holds one saved address as read-only values; because it is Serializable, it can be handed on as
 * one object. The street address and houseNumber are kept apart, and the coordinates are Strings,
 * so they must be parsed before any distance arithmetic.
 */
package com.valratia.user.bean;

import java.io.Serializable;

/**
 * A delivery address of the member. defaultFlag 1 marks the default address.
 */
public class OrderAddressNewBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private long addressId;
    private String receiverName;
    private String receiverMobile;
    private String address;
    private String houseNumber;
    private String latitude;
    private String longitude;
    /**
     * Boxed, so null is possible; test it by value, such as
     * Integer.valueOf(1).equals(defaultFlag), since defaultFlag == 1 throws when it is null.
     */
    private Integer defaultFlag;

    public long getAddressId() {
        return addressId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public String getAddress() {
        return address;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public Integer getDefaultFlag() {
        return defaultFlag;
    }
}
