/*
 * Runnable that writes a reverse-geocoded address into the location TextView in owner.host's root
 * view, formatted with the media_capture_loc string. The street address is applied first and the
 * first POI's address second, so when both exist the POI address is what stays shown.
 */
package com.ralrotix.kongchepei.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKPoiInfo;
import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.ViewIds;

class AddressTextUpdater implements Runnable {
    final AddressSearchListener owner;
    final MKAddrInfo addrInfo;

    AddressTextUpdater(AddressSearchListener diff, MKAddrInfo mkaddrinfo) {
        owner = diff;
        addrInfo = mkaddrinfo;
    }

    public void run() {
        TextView textview = (TextView) owner.host.rootView.findViewById(ViewIds.location);
        if (!TextUtils.isEmpty(addrInfo.strAddr)) {
            textview.setText(owner.host.context.getString(StringResources.media_capture_loc, new Object[] {
                addrInfo.strAddr
            }));
            textview.setVisibility(View.VISIBLE);
        }
        // Runs after the street-address step, so a non-null first POI overwrites that text; if
        // neither source is present the view's text and visibility are left as they were.
        if (addrInfo.poiList != null && !addrInfo.poiList.isEmpty()) {
            MKPoiInfo mkpoiinfo = (MKPoiInfo) addrInfo.poiList.get(0);
            if (mkpoiinfo != null) {
                textview.setText(owner.host.context.getString(StringResources.media_capture_loc, new Object[] {
                    mkpoiinfo.address
                }));
                textview.setVisibility(View.VISIBLE);
            }
        }
    }
}
