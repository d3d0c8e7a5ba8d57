/*
 * Holds a background picture entry parsed by Gson: the picture URL and an image type string, both
 * read from the keys in their annotations and null when absent.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

public class HomeBgPicBean {

    @SerializedName("picUrl")
    private String picUrl;

    @SerializedName("imgType")
    private String imgType;

    public String getImgType() {
        return imgType;
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
