/*
 * Toggles a map popup for a driver row, keeping its state in the activity's popupOverlay and
 * selectedIndex. Tapping a row opens the popup at the driver's location, tapping another row moves
 * it there, and tapping the shown row again closes it.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;

import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralrotix.kongchepei.model.JFUserDriver;

class DriverPopupClickListener implements View.OnClickListener {
    final MapViewActivity activity;
    final int position;
    final JFUserDriver driver;
    final View view;
    
    DriverPopupClickListener(MapViewActivity act, int pos, JFUserDriver d, View v) {
        activity = act;
        position = pos;
        driver = d;
        view = v;
    }

    @Override
    public void onClick(View v) {
        // No popup is showing, so create an overlay and show this row's view on it.
        if (activity.popupOverlay == null) {
            activity.selectedIndex = position;
            activity.popupOverlay = new PopupOverlay(activity.mapView, null);
            // GeoPoint takes microdegrees; for example, latitude 39.9 becomes 39900000.
            GeoPoint pt = new GeoPoint((int)(driver.getLocation().getLatitude() * 1E6), (int) (driver.getLocation().getLongitude() * 1E6));
            activity.popupOverlay.showPopup(view, pt, 32);
        } else if ((activity.selectedIndex >= 0) && (activity.selectedIndex != position)) {
            activity.selectedIndex = position;
            activity.popupOverlay.hidePop();
            activity.popupOverlay = new PopupOverlay(activity.mapView, null);
            GeoPoint pt = new GeoPoint((int)(driver.getLocation().getLatitude() * 1E6), (int) (driver.getLocation().getLongitude() * 1E6));
            activity.popupOverlay.showPopup(view, pt, 32);
        } else {
            // The same row was tapped, or no selection is valid: close and clear the popup so the
            // next tap opens it again.
            activity.popupOverlay.hidePop();
            activity.popupOverlay = null;
        }
    }
}
