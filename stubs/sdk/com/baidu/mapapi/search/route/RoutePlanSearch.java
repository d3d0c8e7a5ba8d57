/*
 * Stand-in for the Baidu search SDK's route planner, a server here: a driving route is the
 * straight line between its two points, its time that distance at 30 km/h. A missing point is
 * SEARCH_OPTION_ERROR. The answer goes to the listener on the main thread, unless destroy() came
 * first.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.PlaceTable;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;

public class RoutePlanSearch {

    /** Metres a second: 30 km/h, city driving. */
    private static final double DRIVING_SPEED = 30000 / 3600.0;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /** Starts the planning; false when there is no listener to answer. */
    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (listener == null) {
            return false;
        }
        final DrivingRouteResult result = new DrivingRouteResult();
        if (option.from == null || option.to == null
                || option.from.location == null || option.to.location == null) {
            result.error = SearchResult.ERRORNO.SEARCH_OPTION_ERROR;
        } else {
            double metres = PlaceTable.distance(option.from.location, option.to.location);
            result.routeLines = Collections.singletonList(new RouteLine(
                    new RouteNode(option.from.location), new RouteNode(option.to.location),
                    (int) Math.round(metres), (int) Math.round(metres / DRIVING_SPEED)));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    /** Drops the listener: answers still under way are not delivered. */
    public void destroy() {
        listener = null;
    }
}
