/*
 * Stand-in for the Baidu location SDK's client. The device here is a setting: start() reports
 * one fix, on the main thread, to every registered listener, with the position taken from the
 * system properties location.lat / location.lng (default 30.2741, 120.1551) and
 * location.radius (metres, default 30). When the option asks for the address, the city and street
 * come from location.city / location.street, or else from the nearest known place
 * (PlaceTable); nearby places are the known places within 2 km. A coordinate that is not a number
 * (e.g. location.lat=none) gives a failed fix.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.PlaceTable;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    /** Starts the client; one fix follows unless stop() comes first. Ignored while started. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation fix = readFix();
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private BDLocation readFix() {
        BDLocation fix = new BDLocation();
        try {
            fix.latitude = Double.parseDouble(System.getProperty("location.lat", "30.2741"));
            fix.longitude = Double.parseDouble(System.getProperty("location.lng", "120.1551"));
        } catch (NumberFormatException e) {
            fix.latitude = Double.MIN_VALUE;
            fix.longitude = Double.MIN_VALUE;
            return fix;
        }
        fix.locType = BDLocation.TypeGpsLocation;
        fix.radius = Float.parseFloat(System.getProperty("location.radius", "30"));
        LatLng here = new LatLng(fix.latitude, fix.longitude);
        if (option.needAddress) {
            List<PlaceTable.Place> near = PlaceTable.nearest(here, PlaceTable.CITY_RADIUS);
            PlaceTable.Place nearest = near.isEmpty() ? null : near.get(0);
            fix.city = System.getProperty("location.city", nearest != null ? nearest.city : null);
            fix.street = System.getProperty("location.street", nearest != null ? nearest.street : null);
        }
        if (option.needPoiList) {
            fix.poiList = new ArrayList<>();
            for (PlaceTable.Place place : PlaceTable.nearest(here, PlaceTable.NEAR_RADIUS)) {
                fix.poiList.add(new Poi(place.name));
            }
        }
        return fix;
    }
}
