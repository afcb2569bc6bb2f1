// Stand-in for OverlayItem of the Baidu Map SDK v2: one marker (point, title, snippet, drawable).
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {
    GeoPoint point;
    String title;
    String snippet;
    Drawable marker;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public void setGeoPoint(GeoPoint point) {
        this.point = point;
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
