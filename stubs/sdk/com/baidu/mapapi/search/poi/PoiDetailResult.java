/*
 * Stand-in for the Baidu search SDK's answer to a place's details (the app asks for none).
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
