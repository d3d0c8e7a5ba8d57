/*
 * Stand-in for the Baidu search SDK's place entry, as the geocoder and POI search return it.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.PlaceTable;

public class PoiInfo {

    public String name;
    public String address;
    public String city;
    public LatLng location;

    public PoiInfo() {
    }

    public PoiInfo(PlaceTable.Place place) {
        name = place.name;
        address = place.address;
        city = place.city;
        location = place.location;
    }

    @Override
    public String toString() {
        return "PoiInfo: name = " + name + "; address = " + address + "; city = " + city
                + "; location = " + location;
    }
}
