// Stand-in for the Baidu map SDK: BitmapDescriptor, the image of a marker (the stand-in map draws markers as dots, not images).
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
}
