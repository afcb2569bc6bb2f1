/*
 * Holds an untyped item list and a selected index for a map activity.
 */
package com.ralrotix.kongchepei.view;

import java.util.List;

class MapViewData {
    final MapViewActivity activity;
    
    List items;
    int selectedIndex;
    
    MapViewData(MapViewActivity act) {
        activity = act;
    }
}
