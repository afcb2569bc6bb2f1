/*
 * Receives map search callbacks for a TrackingMapActivity and reacts only to reverse-geocoded
 * address results. A non-null result is wrapped in an AddressTextUpdater and posted to the
 * activity's mMainHandler, so the text change runs wherever that handler delivers its work. Every
 * other search callback has an empty body.
 */
package com.ralrotix.kongchepei.view;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;

public class AddressSearchListener2 implements MKSearchListener {

	final TrackingMapActivity activity;

	public AddressSearchListener2(TrackingMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetAddrResult(MKAddrInfo result, int iError) {
		// A null result is dropped and the error code is never read, so a failed lookup leaves the
		// current address text unchanged.
		if (result != null) {
			activity.mMainHandler.post(new AddressTextUpdater(this, result));
		}
	}

	@Override
	public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {
	}

	@Override
	public void onGetPoiDetailSearchResult(int arg0, int arg1) {
	}

	@Override
	public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {
	}

	@Override
	public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1, int arg2) {
	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {
	}

}
