// Stand-in for ItemizedOverlay of the Baidu Map SDK v2: a list of markers that MapView draws and
// whose taps it reports through onTap.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    final Drawable defaultMarker;
    final MapView mapView;
    final List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
        this.defaultMarker = defaultMarker;
        this.mapView = mapView;
    }

    public void addItem(Item item) {
        items.add(item);
    }

    public Item getItem(int index) {
        return items.get(index);
    }

    public void updateItem(Item item) {
        if (items.contains(item)) {
            mapView.refresh();
        }
    }

    public boolean removeAll() {
        boolean had = !items.isEmpty();
        items.clear();
        return had;
    }

    // A marker was tapped; index is its order of addItem.
    protected boolean onTap(int index) {
        return false;
    }

    // The map was tapped outside every marker.
    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
