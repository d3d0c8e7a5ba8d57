package com.valratia.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One delivery option of a shop in an order.
 */
public class PickChildBean implements Serializable {

    private static final long serialVersionUID = 1707882740434932669L;

    @SerializedName("name")
    private String name;
    /**
     * "1" is home delivery.
     */
    @SerializedName("deliverType")
    private String deliverType;

    public String getName() {
        return name;
    }

    public String getDeliverType() {
        return deliverType;
    }
}
