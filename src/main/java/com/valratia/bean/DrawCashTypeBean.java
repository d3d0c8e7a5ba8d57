/*
 * Pairs a value string and a text string mapped from JSON. The accessors are named mode and name
 * but read and write value and text respectively.
 */
package com.valratia.bean;

import com.google.gson.annotations.SerializedName;

public class DrawCashTypeBean {

    @SerializedName("value")
    private String value;
    @SerializedName("text")
    private String text;

    public String getMode() {
        return value;
    }

    public void setMode(String value) {
        this.value = value;
    }

    public String getName() {
        return text;
    }

    public void setName(String text) {
        this.text = text;
    }
}
