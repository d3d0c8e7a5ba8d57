package com.valratia.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A certificate type offered when binding a bank card.
 */
public class CardTypeBean {

    /**
     * Index of the certificate type, sent as "cardType".
     */
    @SerializedName("idx")
    private Integer idx;
    @SerializedName("name")
    private String name;

    public Integer getIdx() {
        return idx;
    }

    public String getName() {
        return name;
    }
}
