/*
 * Stand-in for the Baidu location SDK's fix: what LocationClient read from the device settings.
 * A failed fix has Double.MIN_VALUE for both coordinates, as the app expects, and no fix type (0).
 */
package com.baidu.location;

import java.util.List;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    int locType;
    double latitude = Double.MIN_VALUE;
    double longitude = Double.MIN_VALUE;
    float radius;
    String city;
    String street;
    List<Poi> poiList;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        return radius;
    }

    /** Only when the option asked for the address. */
    public String getCity() {
        return city;
    }

    /** Only when the option asked for the address. */
    public String getStreet() {
        return street;
    }

    /** Only when the option asked for the nearby places. */
    public List<Poi> getPoiList() {
        return poiList;
    }
}
