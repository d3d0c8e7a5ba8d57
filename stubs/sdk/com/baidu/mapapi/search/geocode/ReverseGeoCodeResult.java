/*
 * Stand-in for the Baidu search SDK's point-to-address answer: the district of the point and the
 * known places near it.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    public static class AddressComponent {
        /** The district's administrative code. */
        public int adcode;
    }

    List<PoiInfo> poiList;
    AddressComponent addressDetail;

    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }
}
