package com.am.Health.mapapi.clusterutil.clustering.algo;

import com.am.Health.mapapi.clusterutil.clustering.Cluster;
import com.am.Health.mapapi.clusterutil.clustering.ClusterItem;

import java.util.Collection;
import java.util.Set;

/**
 * 集群项的逻辑集合与一种算法，可以找到这些物品的集群。
 */
public interface Algorithm<T extends ClusterItem> {
    /**
     * 在设置中添加一个项目。
     */
    void addItem(T item);

    /**
     * 添加多个项目到集合中
     */
    void addItems(Collection<T> items);

    /**
     * 清除设置中的所有项目。
     */
    void clearItems();

    /**
     * 从设置中删除一个项目。
     */
    void removeItem(T item);

    /**
     * 根据该算法的实现寻找集群放大。
     */
    Set<? extends Cluster<T>> getClusters(double zoom);

    /**
     * 返回属于此算法的所有项的集合。
     */
    Collection<T> getItems();
}
