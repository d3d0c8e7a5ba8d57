/*
 * Stand-in for the Baidu search SDK's public transit route answer (the app plans no such route).
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
