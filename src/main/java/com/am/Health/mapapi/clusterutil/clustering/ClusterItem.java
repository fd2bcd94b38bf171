/*
 * Contract for map items that can be clustered: each item gives its position and its marker icon.
 */
package com.am.Health.mapapi.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

/**
 *地图项的接口，用于群集。
 */
public interface ClusterItem {
    /**
     * 这个标记的位置
     */
    LatLng getPosition();

    BitmapDescriptor getBitmapDescriptor();
}
