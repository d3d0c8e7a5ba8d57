/*
 * Stand-in for the Baidu search SDK's geocoder, a server here: a reverse geocode answers from the
 * known places (PlaceTable): the district of the nearest place within 50 km, and the places
 * within 2 km, nearest first; none within 50 km is RESULT_NOT_FOUND. The answer goes to the
 * listener on the main thread.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Starts the request; false when there is no listener to answer. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (listener == null) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        if (option.location == null) {
            result.error = SearchResult.ERRORNO.SEARCH_OPTION_ERROR;
        } else {
            List<PlaceTable.Place> inCity = PlaceTable.nearest(option.location, PlaceTable.CITY_RADIUS);
            if (inCity.isEmpty()) {
                result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            } else {
                result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
                result.addressDetail.adcode = inCity.get(0).adcode;
                result.poiList = new ArrayList<>();
                for (PlaceTable.Place place : PlaceTable.nearest(option.location, PlaceTable.NEAR_RADIUS)) {
                    result.poiList.add(new PoiInfo(place));
                }
            }
        }
        final OnGetGeoCoderResultListener to = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                to.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    /** Releases the geocoder: requests after this are not answered. */
    public void destroy() {
        listener = null;
    }
}
