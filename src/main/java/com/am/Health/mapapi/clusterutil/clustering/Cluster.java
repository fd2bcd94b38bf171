package com.am.Health.mapapi.clusterutil.clustering;

import com.baidu.mapapi.model.LatLng;

import java.util.Collection;

/**
 * 同一地理位置的点集合的聚类。
 */
public interface Cluster<T extends ClusterItem> {
    /**
     * 群集的位置
     */
    LatLng getPosition();

    /**
     * 聚类中的项目
     */
    Collection<T> getItems();

    /**
     * 集群中的项目数量
     */
    int getSize();
}
