/*
 * Stand-in for the Baidu map SDK's map creation options. The app only declares a field of this
 * type, so it has no settings.
 */
package com.baidu.mapapi.map;

public class BaiduMapOptions {
}
