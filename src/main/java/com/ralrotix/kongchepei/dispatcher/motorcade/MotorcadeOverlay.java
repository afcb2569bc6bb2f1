/*
 * Draws each driver as a truck marker on a Baidu itemized overlay and shows a popup for a tapped
 * marker. addDriver keeps the drivers list and the overlay items in the same order, so the index
 * passed to onTap finds the matching driver. The icons, popup view and popup overlay come from the
 * host fragment.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralrotix.kongchepei.model.JFTeamMemberDriver;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.view.CityQueryText;

import java.util.ArrayList;
import java.util.List;

class MotorcadeOverlay extends ItemizedOverlay {

    private List drivers;
    final DispatcherMotorcadeFragment host;

    public MotorcadeOverlay(DispatcherMotorcadeFragment fragment, MapView mapView) {
        super(fragment.truckIcon, mapView);
        drivers = new ArrayList();
        host = fragment;
    }

    public void addDriver(JFTeamMemberDriver driver) {
        JFGeoLocation userLocation = driver.getDriver().getLocation();
        // Degrees are multiplied by one million and truncated to the integer form GeoPoint takes,
        // so latitude 31.5 becomes 31500000.
        GeoPoint geoPoint = new GeoPoint(
                (int) (userLocation.getLatitude() * 1000000),
                (int) (userLocation.getLongitude() * 1000000));
        OverlayItem item = new OverlayItem(geoPoint,
                CityQueryText.formatPlate(driver.getDriver().getTruckPlate()), "");
        // drivers without an update for three hours are shown as offline
        if (System.currentTimeMillis() - driver.getDriver().getLastUpdateAt().getTime() > 10800000L) {
            item.setMarker(host.offlineTruckIcon);
        } else {
            item.setMarker(host.truckIcon);
        }
        // The driver and the item are appended together; removing one without the other breaks the
        // index lookup in onTap.
        drivers.add(driver);
        addItem(item);
    }
    
    @Override
    protected boolean onTap(int index) {
        final JFTeamMemberDriver driver = (JFTeamMemberDriver) drivers.get(index);
        JFGeoLocation userLocation = driver.getDriver().getLocation();
        GeoPoint geoPoint = new GeoPoint(
                (int) (userLocation.getLatitude() * 1000000),
                (int) (userLocation.getLongitude() * 1000000));
        // Fills the host's shared popup view for this driver, then shows it anchored at the
        // driver's point with an offset of 32. Returning true reports the tap as handled.
        host.showDriverPopup(driver);
        host.popupOverlay.showPopup(host.driverPopupView, geoPoint, 32);
        return true;
    }

    @Override
    public boolean onTap(GeoPoint pt, MapView mapView)
    {
        // A tap on the map itself hides any open popup and detaches its view, and returns false so
        // the tap is not reported as consumed.
        if (host.popupOverlay != null)
        {
        	host.popupOverlay.hidePop();
        	mapView.removeView(host.driverPopupView);
        }
        return false;
    }
}
