// Stand-in for PopupOverlay of the Baidu Map SDK v2: shows one view above a point as a child of
// the MapView; a tap on it that the view does not take itself goes to the listener.
package com.baidu.mapapi.map;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay {
    final MapView mapView;
    final PopupClickListener listener;
    View shown;

    public PopupOverlay(MapView mapView, PopupClickListener listener) {
        this.mapView = mapView;
        this.listener = listener;
    }

    public void showPopup(View view, GeoPoint point, int yOffset) {
        hidePop();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        MapView.LayoutParams params = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
                MapView.LayoutParams.WRAP_CONTENT, point, MapView.LayoutParams.BOTTOM_CENTER);
        params.y = yOffset;
        shown = view;
        mapView.popup = this;
        mapView.addView(view, params);
    }

    public void hidePop() {
        if (shown != null) {
            mapView.removeView(shown);
            shown = null;
        }
        if (mapView.popup == this) {
            mapView.popup = null;
        }
    }
}
