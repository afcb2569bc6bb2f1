// Stand-in for MyLocationOverlay of the Baidu Map SDK v2: keeps the position that MapView draws as a dot.
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
    final MapView mapView;
    LocationData data;

    public MyLocationOverlay(MapView mapView) {
        this.mapView = mapView;
    }

    public void setData(LocationData data) {
        this.data = data;
    }
}
