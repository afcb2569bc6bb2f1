// Stand-in for MapController of the Baidu Map SDK v2: moves and zooms its MapView.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    final MapView mapView;
    boolean clickEnabled = true;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(GeoPoint point) {
        mapView.center = point;
        mapView.refresh();
    }

    // No animation frames: the map is at the point at once.
    public void animateTo(GeoPoint point) {
        setCenter(point);
    }

    // Levels 3 to 19 as in the SDK; returns the level set.
    public float setZoom(float zoom) {
        mapView.zoom = Math.max(MapView.MIN_ZOOM, Math.min(MapView.MAX_ZOOM, zoom));
        mapView.refresh();
        return mapView.zoom;
    }

    public void enableClick(boolean enabled) {
        clickEnabled = enabled;
    }
}
