// Stand-in for LocationData of the Baidu Map SDK v2: the "my position" shown by MyLocationOverlay.
package com.baidu.mapapi.map;

public class LocationData {
    public double latitude;
    public double longitude;
}
