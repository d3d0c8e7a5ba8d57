/*
 * Stand-in for the Baidu search SDK's driving route answer: the planned routes, best first.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DrivingRouteResult extends SearchResult {

    List<RouteLine> routeLines;

    public List<RouteLine> getRouteLines() {
        return routeLines;
    }
}
