package com.ralrotix.kongchepei.widget;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * A marker overlay for map items.
 *
 *
 */
class MarkerOverlay extends ItemizedOverlay {
    /**
     * Kept index-aligned with the overlay's items, so onTap index i maps to items.get(i).
     */
    private List items = new ArrayList();
    final MapManager owner;
    private Drawable markerDrawable;

    public MarkerOverlay(MapManager mapmanager, MapView mapview, Drawable defaultMarker) {
        super(defaultMarker, mapview);
        owner = mapmanager;

        markerDrawable = defaultMarker;

        if (MapManager.debugMode) {
            fillPlaceholders();
        }
    }

    /**
     * Dynamically adds a new MapItem to the overlay if supported.
     *
     * @param o The MapItem to be added.
     */
    public void addItem2(Object o) {
        // Without a provider nothing is added, which keeps the two lists aligned.
        if (owner.itemProvider == null) {
            return;
        }

        items.add(o);

        JFGeoLocation geoPoint = owner.itemProvider.getLocation2(o);
        GeoPoint point = new GeoPoint((int) (geoPoint.getLatitude() * 1E6),
                (int) (geoPoint.getLongitude() * 1E6));
        OverlayItem overlayItem = new OverlayItem(point, owner.itemProvider.getItemTitle(o), "");
        Drawable marker = owner.itemProvider.getMarker(o);
        overlayItem.setMarker(marker);
        addItem(overlayItem);
    }

    /**
     * Replaces the current MapItem at position 'index'
     * with 'o'.
     * <p>
     * It is assumed that the previous items have already been
     * added via {@link #fillPlaceholders()}.
     * <p>
     * Only used in the BaiduMap debug mode.
     *
     * @param o   The MapItem to be added.
     * @param pos The position of the current item to be replaced.
     */
    public void replaceItem(Object o, int pos) {
        if (owner.itemProvider == null) {
            return;
        }

        // The 50 bound matches the number of slots fillPlaceholders creates.
        if (pos >= items.size() ||
                pos >= 50) {
            return;
        }

        items.set(pos, o);
        // Assumes an overlay item already exists at pos, which the size check implies only in
        // debug mode.
        OverlayItem item = getItem(pos);

        JFGeoLocation geoPoint = owner.itemProvider.getLocation2(o);
        GeoPoint point = new GeoPoint((int) (geoPoint.getLatitude() * 1E6),
                (int) (geoPoint.getLongitude() * 1E6));
        item.setTitle(owner.itemProvider.getItemTitle(o));
        item.setMarker(owner.itemProvider.getMarker(o));
        item.setGeoPoint(point);
        updateItem(item);
    }

    /**
     * Initially fills up all the places in the container with placeholder
     * markers.
     * <p>
     * Only used in the BaiduMap debug mode.
     */
    void fillPlaceholders() {
        for (int i = 0; i < 50; i++) {
            items.add(null);
        }

        // The first argument here is 116.41667 and the second 39.91667, the reverse of the
        // (latitude, longitude) order used in MapManager.useDefaultLocation.
        GeoPoint geoPoint = new GeoPoint((int) (116.41667 * 1e6),
                (int) (39.91667 * 1E6));
        for (int i = 0; i < 50; i++) {
            OverlayItem item = new OverlayItem(geoPoint, "", "");
            item.setMarker(markerDrawable);
            addItem(item);
        }
    }

    /**
     * Checks if a position is valid or not for the current container space.
     *
     * @param pos An integer.
     * @return A boolean value. 'true' if the position is valid. 'false' otherwise.
     */
    boolean isValidIndex(int pos) {
        if (MapManager.debugMode) {
            return pos < items.size() && pos < 50;
        } else {
            return pos < items.size();
        }
    }

    /**
     * Resets all the markers in the overlay to placeholders.
     */
    public void resetMarkers() {
        for (int i = 0; i < items.size(); i++) {
            items.set(i, null);
        }
        // Assumes at least 50 overlay items exist, which holds only after fillPlaceholders.
        for (int i = 0; i < 50; i++) {
            OverlayItem item = getItem(i);

            item.setTitle("");
            item.setMarker(markerDrawable);
            GeoPoint point =
                    new GeoPoint((int) (116.41667 * 1E6),
                            (int) (39.91667 * 1E6));
            item.setGeoPoint(point);
        }
    }

    /**
     * Removes all the overlay items from the container if not in the
     * debug mode.
     */
    public void clearItems() {
        try {
            if (!MapManager.debugMode) {
                // removeAll is skipped when the list is already empty.
                if (items.size() > 0) {
                    items.clear();
                    removeAll();
                }
            } else {
                // In debug mode the 50 slots are kept and reset to placeholders instead of
                // removed.
                resetMarkers();
            }
        } catch (Exception e) {
            AppLogger.error("Exception with BaiduMap remove all items.", e);
        }
    }

    /**
     * Displays a popup layout when a marker is tapped.
     */
    @Override
    protected boolean onTap(int i) {
        if (owner.itemProvider == null) {
            return false;
        }

        if (isValidIndex(i)) {
            // In debug mode the slot may still be null, and that null is passed to the provider.
            Object o = items.get(i);
            JFGeoLocation geoLocation = owner.itemProvider.getLocation2(o);
            GeoPoint point = new GeoPoint((int) (geoLocation.getLatitude() * 1E6),
                    (int) (geoLocation.getLongitude() * 1E6));
            owner.popupView = owner.itemProvider.getItemView(o, i);
            if (owner.popupView != null) {
                owner.popup.showPopup(owner.popupView,
                        point,
                        32);
            }
        }

        // Returns true even for an invalid index, so the tap is always consumed.
        return true;
    }

    /**
     * Hides the previous popup layout if the user taps the empty area.
     */
    @Override
    public boolean onTap(GeoPoint geopoint, MapView mapview) {
        if (owner.popup != null) {
            owner.popup.hidePop();
            if (owner.popupView != null) {
                mapview.removeView(owner.popupView);
                owner.popupView = null;
            }
        }

        // Returning false leaves the empty-area tap to other overlays.
        return false;
    }
}
