/*
 * Stand-in for the Baidu map SDK's overlay: something BaiduMap.addOverlay put on the map.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
}
