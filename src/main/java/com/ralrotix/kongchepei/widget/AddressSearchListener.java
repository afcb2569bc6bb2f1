package com.ralrotix.kongchepei.widget;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;

/**
 * Only the reverse geocode of the time-location bar is handled; its address is written on the UI
 * thread. Every other search callback is left empty.
 */
class AddressSearchListener implements MKSearchListener {
    final TimeLocationBar host;

    AddressSearchListener(TimeLocationBar host) {
        this.host = host;
    }

    @Override
    public void onGetAddrResult(MKAddrInfo result, int iError) {
        if (iError == 0 && result != null && host.search != null) {
            new Handler(Looper.getMainLooper()).post(new AddressTextUpdater(this, result));
        }
    }

    @Override
    public void onGetBusDetailResult(MKBusLineResult result, int iError) {
    }

    @Override
    public void onGetDrivingRouteResult(MKDrivingRouteResult result, int iError) {
    }

    @Override
    public void onGetPoiDetailSearchResult(int type, int iError) {
    }

    @Override
    public void onGetPoiResult(MKPoiResult result, int type, int iError) {
    }

    @Override
    public void onGetShareUrlResult(MKShareUrlResult result, int type, int iError) {
    }

    @Override
    public void onGetSuggestionResult(MKSuggestionResult result, int iError) {
    }

    @Override
    public void onGetTransitRouteResult(MKTransitRouteResult result, int iError) {
    }

    @Override
    public void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError) {
    }
}
