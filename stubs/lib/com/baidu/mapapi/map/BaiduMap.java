// Stand-in for the Baidu map SDK: BaiduMap, the map controller holding the centre and the markers of a MapView.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class BaiduMap {

    private final MapView mapView;
    private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    private LatLng center;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void addOverlay(OverlayOptions options) {
        if (options instanceof MarkerOptions) {
            markers.add((MarkerOptions) options);
        }
        mapView.invalidate();
    }

    public void setMapStatus(MapStatusUpdate update) {
        center = update.target;
        mapView.invalidate();
    }

    List<MarkerOptions> getMarkers() {
        return markers;
    }

    LatLng getCenter() {
        return center;
    }
}
