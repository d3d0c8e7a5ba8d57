/*
 * Stand-in for the Baidu search SDK's answer to an indoor place search (the app asks for none).
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
