/*
 * Holds one picture URL from the "picUrl" key. It is Serializable, so it can travel in a Bundle.
 */
package com.valratia.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A picture of a gift goods item.
 */
public class PicsInfoBean implements Serializable {

    private static final long serialVersionUID = -4177040240304261550L;

    @SerializedName("picUrl")
    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }
}
