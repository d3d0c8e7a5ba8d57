/*
 * Describes one tile in a home-screen area for Gson parsing: picture URL, jump settings, width and
 * height, a module number, a ratio, colour, display style and activity id. getModule is the only
 * accessor with logic; the rest store and return values unchanged.
 */
package com.valratia.user.bean;

import com.google.gson.annotations.SerializedName;

public class HomeAreaActBean {

    @SerializedName("areaPictureUrl")
    private String areaPictureUrl;

    @SerializedName("jumpTypeOne")
    private String jumpTypeOne;

    @SerializedName("jumpContent")
    private String jumpContent;

    @SerializedName("width")
    private long width;

    @SerializedName("height")
    private long height;

    @SerializedName("jumpTypeTwo")
    private String jumpTypeTwo;

    /**
     * Boxed so Gson can leave it null when the key is absent; getModule turns that null into -1.
     */
    @SerializedName("module")
    private Integer module;

    private double ratio;

    @SerializedName("backgroundColor")
    private String backgroundColor;

    @SerializedName("displayStyle")
    private String displayStyle;

    @SerializedName("activityId")
    private long activityId;

    /**
     * Returns -1 in place of null so callers can unbox it without a null check; for example a JSON
     * object without a module key yields -1, while module 3 yields 3. A stored -1 looks the same
     * as a missing value.
     */
    public Integer getModule() {
        if (module == null) {
            return -1;
        }
        return module;
    }

    public void setModule(Integer module) {
        this.module = module;
    }

    public String getAreaPictureUrl() {
        return areaPictureUrl;
    }

    public void setAreaPictureUrl(String areaPictureUrl) {
        this.areaPictureUrl = areaPictureUrl;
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

    public long getWidth() {
        return width;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    public long getHeight() {
        return height;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public String getJumpTypeTwo() {
        return jumpTypeTwo;
    }

    public void setJumpTypeTwo(String jumpTypeTwo) {
        this.jumpTypeTwo = jumpTypeTwo;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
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
