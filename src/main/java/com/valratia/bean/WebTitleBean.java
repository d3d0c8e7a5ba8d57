package com.valratia.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One title in the web page's title drop-down.
 */
public class WebTitleBean {

    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
