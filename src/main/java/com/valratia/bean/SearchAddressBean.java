package com.valratia.bean;

/**
 * A place found on the map while choosing an address; built from map search results.
 */
public class SearchAddressBean {

    /**
     * Place name, shown as the title.
     */
    private String communityName;
    private String addressName;
    private String cityName;
    private double longitude;
    private double latitude;

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
