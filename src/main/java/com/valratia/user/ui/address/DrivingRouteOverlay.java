package com.valratia.user.ui.address;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 驾车路线图层: draws one planned driving route on a map, the line from its start to its end with
 * a marker at each end. Set as the map's marker listener, a tap on one of its markers centres the
 * map there.
 */
public class DrivingRouteOverlay implements BaiduMap.OnMarkerClickListener {

    private static final int LINE_COLOR = 0xFF3385FF;
    private static final int LINE_WIDTH = 10;

    private final BaiduMap mBaiduMap;
    private final List<Overlay> mOverlays = new ArrayList<>();
    private RouteLine mRouteLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        this.mBaiduMap = baiduMap;
    }

    public void setData(RouteLine routeLine) {
        this.mRouteLine = routeLine;
    }

    /**
     * Puts the route on the map: the line, then the start (起点) and end (终点) markers.
     */
    public void addToMap() {
        if (mRouteLine == null) {
            return;
        }
        LatLng start = mRouteLine.getStarting().getLocation();
        LatLng end = mRouteLine.getTerminal().getLocation();
        mOverlays.add(mBaiduMap.addOverlay(new PolylineOptions()
                .points(Arrays.asList(start, end)).color(LINE_COLOR).width(LINE_WIDTH)));
        mOverlays.add(mBaiduMap.addOverlay(new MarkerOptions().position(start).title("起点")));
        mOverlays.add(mBaiduMap.addOverlay(new MarkerOptions().position(end).title("终点")));
    }

    /**
     * Moves the map so that the whole route fits in view.
     */
    public void zoomToSpan() {
        if (mRouteLine == null) {
            return;
        }
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(mRouteLine.getStarting().getLocation())
                .include(mRouteLine.getTerminal().getLocation())
                .build();
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (!mOverlays.contains(marker)) {
            return false;
        }
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(marker.getPosition()).build()));
        return true;
    }
}
