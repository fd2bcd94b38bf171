// Stand-in for the Baidu map SDK: BitmapDescriptor, the image of a marker (here a drawable resource id).
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
