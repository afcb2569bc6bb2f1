/*
 * Click callback handed to MapManager's popup overlay; clicks on a shown popup are ignored.
 */
package com.ralrotix.kongchepei.widget;

import com.baidu.mapapi.map.PopupClickListener;

class MapPopupClickListener implements PopupClickListener {
    final MapManager owner;

    MapPopupClickListener(MapManager mapmanager) {
        super();
        owner = mapmanager;
    }

    @Override
    public void onClickedPopup(int arg0) {
    }
}
