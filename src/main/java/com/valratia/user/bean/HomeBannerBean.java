/*
 * Holds one home banner entry parsed by Gson and Serializable: name, picture URL, the jump type
 * pair with its content, a background colour, a display style and an activity id. Each field is
 * bound to its JSON key through @SerializedName, and the accessors only copy values in and out
 * with no validation.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeBannerBean implements Serializable {

    /**
     * Serialization version id; changing it stops older serialized banners from deserializing.
     */
    private static final long serialVersionUID = 859209465763985191L;

    @SerializedName("bannerName")
    private String bannerName;

    @SerializedName("bannerPictureUrl")
    private String bannerPictureUrl;

    /**
     * jumpTypeOne, jumpContent and jumpTypeTwo are kept as three independent strings; no method
     * here checks that they agree or that any is present.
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
     * A primitive long: an absent key leaves 0, so 0 cannot be told from a missing id.
     */
    @SerializedName("activityId")
    private long activityId;

    public String getBannerName() {
        return bannerName;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public String getBannerPictureUrl() {
        return bannerPictureUrl;
    }

    public void setBannerPictureUrl(String bannerPictureUrl) {
        this.bannerPictureUrl = bannerPictureUrl;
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
