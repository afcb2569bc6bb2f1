/*
 * Toggles a map popup for one freight. The first click shows the anchor view at the freight's
 * departure point. A click on a different freight moves the popup there, and a repeat click on the
 * same freight hides it. The activity's popupOverlay and selectedIndex hold this state, shared by
 * every such listener.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;

import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralrotix.kongchepei.model.JFFreight;

class FreightPopupClickListener implements View.OnClickListener {
    final MapViewActivity activity;
    final JFFreight freight;
    final int index;
    final View anchor;

    FreightPopupClickListener(MapViewActivity activity, int index, JFFreight freight, View anchor) {
        this.activity = activity;
        this.index = index;
        this.freight = freight;
        this.anchor = anchor;
    }

    @Override
    public void onClick(View view) {
        if(activity.popupOverlay == null) {
            activity.selectedIndex = index;

            activity.popupOverlay = new PopupOverlay(activity.mapView, null);
            // Degrees are scaled by 1e6 into the integer microdegrees GeoPoint takes. For example,
            // latitude 31.2304 becomes 31230400, and the cast truncates any further digits.
            GeoPoint pt = new GeoPoint((int) (freight.getDepartLocation().getLatitude() * 1e6),
                    (int) (freight.getDepartLocation().getLongitude() * 1e6));
            activity.popupOverlay.showPopup(anchor, pt, 32);
        } else if(activity.selectedIndex >= 0 && activity.selectedIndex != index) {
            activity.selectedIndex = index;

            activity.popupOverlay.hidePop();

            activity.popupOverlay = new PopupOverlay(activity.mapView, null);
            GeoPoint pt = new GeoPoint((int) (freight.getDepartLocation().getLatitude() * 1e6),
                    (int) (freight.getDepartLocation().getLongitude() * 1e6));
            activity.popupOverlay.showPopup(anchor, pt, 32);
        } else {
            activity.popupOverlay.hidePop();
            activity.popupOverlay = null;
        }
    }
}
