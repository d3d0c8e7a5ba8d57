/*
 * Holds a pop-up entry parsed by Gson: name, picture URL, two jump type strings with their jump
 * content, a background colour, a display style and an activity id, each bound to the JSON key in
 * its @SerializedName. It is not Serializable, so Java object serialization of an instance throws
 * NotSerializableException.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

public class HomeShopPopBean {

    @SerializedName("popName")
    private String popName;

    @SerializedName("popPictureUrl")
    private String popPictureUrl;

    /**
     * The jump fields are stored as given; nothing here checks that they are set together.
     */
    @SerializedName("jumpTypeOne")
    private String jumpTypeOne;

    @SerializedName("jumpContent")
    private String jumpContent;

    @SerializedName("jumpTypeTwo")
    private String jumpTypeTwo;

    @SerializedName("backgroundColor")
    private String backgroundColor;

    @SerializedName("displayStyle")
    private String displayStyle;

    /**
     * Primitive long: when the JSON lacks activityId, the value stays 0 and reads the same as a
     * real 0.
     */
    @SerializedName("activityId")
    private long activityId;

    public String getPopName() {
        return popName;
    }

    public void setPopName(String popName) {
        this.popName = popName;
    }

    public String getPopPictureUrl() {
        return popPictureUrl;
    }

    public void setPopPictureUrl(String popPictureUrl) {
        this.popPictureUrl = popPictureUrl;
    }

    public String getJumpTypeOne() {
        return jumpTypeOne;
    }

    public void setJumpTypeOne(String jumpTypeOne) {
        this.jumpTypeOne = jumpTypeOne;
    }

    public String getJumpContent() {
        return jumpContent;
    }

    public void setJumpContent(String jumpContent) {
        this.jumpContent = jumpContent;
    }

    public String getJumpTypeTwo() {
        return jumpTypeTwo;
    }

    public void setJumpTypeTwo(String jumpTypeTwo) {
        this.jumpTypeTwo = jumpTypeTwo;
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
