/*
 * Models a home-screen advertisement parsed by Gson and Serializable: a name and picture URL, jump
 * settings split into two type strings and a content string, a background colour, a display style
 * and an activity id. Only some fields carry @SerializedName; the rest map by their own field
 * names under the Gson instance's naming policy.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeAdvBean implements Serializable {

    private static final long serialVersionUID = 3696900417570484300L;
    /**
     * screenName and screenPictureUrl have no annotation, so renaming either field changes the
     * JSON key Gson expects.
     */
    private String screenName;
    private String screenPictureUrl;

    @SerializedName("backgroundColor")
    private String backgroundColor;

    @SerializedName("displayStyle")
    private String displayStyle;

    /**
     * Primitive long, so a missing activityId key leaves 0 rather than null, and callers cannot
     * tell absent from zero.
     */
    @SerializedName("activityId")
    private long activityId;

    private String jumpTypeOne;
    private String jumpContent;
    private String jumpTypeTwo;

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getScreenPictureUrl() {
        return screenPictureUrl;
    }

    public void setScreenPictureUrl(String screenPictureUrl) {
        this.screenPictureUrl = screenPictureUrl;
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
