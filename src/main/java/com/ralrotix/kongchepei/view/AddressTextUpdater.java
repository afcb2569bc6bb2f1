/*
 * Writes the address from a reverse-geocode result into the activity's trunk_location text view,
 * with the fixed prefix "在" in front of it.
 */
package com.ralrotix.kongchepei.view;

import android.text.TextUtils;
import android.widget.TextView;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKPoiInfo;
import com.ralrotix.kongchepei.ViewIds;

class AddressTextUpdater implements Runnable {
	final AddressSearchListener2 owner;
	final MKAddrInfo info;

	AddressTextUpdater(AddressSearchListener2 owner, MKAddrInfo info) {
		this.owner = owner;
		this.info = info;
	}

	@Override
	public void run() {
		// The view is looked up again on each run rather than kept in a field.
		TextView locationView = (TextView) owner.activity
				.findViewById(ViewIds.trunk_location);
		// An empty or null street address leaves the view's earlier text in place.
		if (!TextUtils.isEmpty(info.strAddr)) {
			locationView.setText("在" + info.strAddr);
		}
		// When a POI list has entries, its first entry's address overrides the street address.
		if (info.poiList != null && !info.poiList.isEmpty()) {
			MKPoiInfo _poi = info.poiList.get(0);
			// A null first POI keeps the street address written above.
			if (_poi != null) {
				locationView.setText("在" + _poi.address);
			}
		}
	}
}
