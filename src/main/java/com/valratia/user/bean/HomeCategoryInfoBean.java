/*
 * Describes one home category entry parsed by Gson and Serializable: picture URL, display name,
 * image type, a jump setting made of two type strings plus content, a background colour, a display
 * style and an activity id. Each field comes from the JSON key in its @SerializedName; getters and
 * setters pass values through unchanged.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeCategoryInfoBean implements Serializable {

    /**
     * Serialization version id; keep it stable so already serialized instances still load.
     */
    private static final long serialVersionUID = 6706049883377253537L;

    @SerializedName("picUrl")
    private String picUrl;

    @SerializedName("contentName")
    private String contentName;

    /**
     * imgType is kept as the raw string; no set of allowed values is enforced here.
     */
    @SerializedName("imgType")
    private String imgType;

    @SerializedName("jumpTypeOne")
    private String jumpTypeOne;

    @SerializedName("jumpTypeTwo")
    private String jumpTypeTwo;

    /**
     * jumpContent is stored as one string, whatever the jump types say.
     */
    @SerializedName("jumpContent")
    private String jumpContent;

    @SerializedName("backgroundColor")
    private String backgroundColor;

    @SerializedName("displayStyle")
    private String displayStyle;

    /**
     * Unlike the String fields, activityId is a primitive long, so a missing key gives 0 instead
     * of null.
     */
    @SerializedName("activityId")
    private long activityId;

    public String getImgType() {
        return imgType;
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }

    public String getJumpTypeOne() {
        return jumpTypeOne;
    }

    public void setJumpTypeOne(String jumpTypeOne) {
        this.jumpTypeOne = jumpTypeOne;
    }

    public String getJumpTypeTwo() {
        return jumpTypeTwo;
    }

    public void setJumpTypeTwo(String jumpTypeTwo) {
        this.jumpTypeTwo = jumpTypeTwo;
    }

    public String getJumpContent() {
        return jumpContent;
    }

    public void setJumpContent(String jumpContent) {
        this.jumpContent = jumpContent;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getDisplayStyle() {
        return displayStyle;
    }

    public void setDisplayStyle(String displayStyle) {
        this.displayStyle = displayStyle;
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }
}
