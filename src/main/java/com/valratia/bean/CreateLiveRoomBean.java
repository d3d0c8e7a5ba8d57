/*
 * Holds seven strings behind plain getters and setters. There are no mapping annotations and no
 * Serializable marker, so any reflection-based mapper sees the raw field names, and renaming a
 * field changes what it reads or writes.
 */
package com.valratia.bean;

public class CreateLiveRoomBean {
    private String title;
    private String coverUrl;
    private String forecastCoverUrl;
    private String locationCode;
    private String forecastVideoUrl;
    /**
     * The start date is free text; nothing here parses it or checks its format.
     */
    private String startDate;
    /**
     * The live type is a plain String rather than an enum, so any value is accepted.
     */
    private String liveType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getForecastCoverUrl() {
        return forecastCoverUrl;
    }

    public void setForecastCoverUrl(String forecastCoverUrl) {
        this.forecastCoverUrl = forecastCoverUrl;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public String getForecastVideoUrl() {
        return forecastVideoUrl;
    }

    public void setForecastVideoUrl(String forecastVideoUrl) {
        this.forecastVideoUrl = forecastVideoUrl;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getLiveType() {
        return liveType;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }
}
